/*
 * Downloads a map file asynchronously with Retrofit and, on success, writes it to a local path
 * chosen by mapType and records its version. downloadMapFile builds a client against the base
 * address from UrlConfig.getKetangApiUrl and enqueues the call. The callback hands the response
 * body to writeResponseToFile, and the version is saved through PrivacyCheckHelper only when that
 * write reports success. For type 7938 the written file is then read back and parsed with Gson as
 * MapJsonEntity, and a file that fails this check is deleted. Failures are only logged and never
 * reported to the caller.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.tool_core.api.RestCoreApi;
import com.evdanix.tool_core.entity.CityVersion;
import com.evdanix.tool_core.entity.MapJsonEntity;
import com.evdanix.tool_core.utils.FileUtils;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Map文件下载器
 */
public class MapFileDownloader {
    //下载map文件
    public static void downloadMapFile(final CityVersion map, final int mapType) {
        // A new Retrofit instance is built on every call, and no converter factory is added, so
        // the API call can only yield a raw ResponseBody.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(UrlConfig.getKetangApiUrl()).build();
        RestCoreApi restService = retrofit.create(RestCoreApi.class);
        Call<ResponseBody> call = restService.downloadFile(map.getUrl());
        Log.e("LG", "下载map文件地址:" + UrlConfig.getKetangApiUrl() + map.getUrl());
        // enqueue returns at once and the callback runs later, so downloadMapFile gives its caller
        // no result.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    boolean result = false;
                    String path = "";
                    // Only types 7937 and 7938 select a target path; for any other type, the
                    // version step below is skipped as well.
                    switch (mapType) {
                        case 7937:
                            path = FileUtils.getMapFilePath();
                            break;
                        case 7938:
                            path = FileUtils.getMapJsonPath();
                            break;
                    }
                    result = writeResponseToFile(response.body(), path);
                    //更新地图版本
                    if (result) {
                        // Type 7937 records the downloaded version as the server map version, and
                        // type 7938 records it as the local map version.
                        switch (mapType) {
                            case 7937:
                                PrivacyCheckHelper.saveServerMapVersion(AppContextHelper.getContext(), map.getVersion());
                                break;
                            case 7938:
                                // The local version is saved before the parse check, so it stays
                                // recorded even when the check then deletes the file.
                                PrivacyCheckHelper.saveLocalMapVersion(AppContextHelper.getContext(), map.getVersion());
                                try {
                                    Gson gson = new Gson();
                                    // If fromJson yields null, the toString call below throws and
                                    // is handled like a parse error, so the file is deleted in
                                    // both cases.
                                    MapJsonEntity jsonEntity = gson.fromJson(FileUtils.readFileToString(FileUtils.getMapJsonPath(), null), MapJsonEntity.class);
                                    Log.e("LG", "下载的文件的:" + jsonEntity.toString());
                                } catch (Exception e) {
                                    Log.e("LG", "本地解析map文件出现异常");
                                    //下载的有问题 进行删除
                                    FileUtils.deleteFile(FileUtils.getMapJsonPath());
                                }
                                break;
                        }
                    }
                } else {
                    // This branch runs only when isSuccessful is false, so the logged value is
                    // always false.
                    Log.e("LG", "Json download failed：" + response.isSuccessful());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network and conversion errors are only logged; there is no retry and no cleanup
                // of earlier files.
                Log.e("LG", "Json download failed error:" + t.getMessage());
            }
        });
    }

    /**
     * 写入本地文件
     *
     * @param body     流
     * @param pathName 路径名称
     * @return 是否写入成功
     */
    public static boolean writeResponseToFile(ResponseBody body, String pathName) {
        try {
            File futureStudioIconFile = new File(pathName);
            // An existing file at pathName is removed and recreated, so the download replaces it
            // rather than appending; createNewFile throws if the parent directory is missing, and
            // the outer catch turns that into false.
            if (futureStudioIconFile.exists()) {
                futureStudioIconFile.delete();
            }
            futureStudioIconFile.createNewFile();
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];

                body.contentLength();
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream; write
                // uses the count actually read, because the last chunk is usually short.
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                // The finally block still runs after this return and closes both streams; if a
                // close throws, that exception replaces the true result, and the outer catch
                // returns false.
                return true;
            } catch (Exception e) {
                // A read or write failure leaves a partly written file at pathName, and the caller
                // sees false, so no version is saved.
                Log.e("LG", "json文件写入本地失败");
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            Log.e("LG", "json文件写入本地失败");
            return false;
        }
    }
}
