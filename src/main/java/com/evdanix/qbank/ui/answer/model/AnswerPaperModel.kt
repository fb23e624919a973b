/*
 * Builds request parameters for paper loading, submitting, collecting, deleting and tool lookup,
 * and sends each through RetrofitUtil.service. Every call subscribes on io and delivers results on
 * the main thread. loadPaper picks one of three endpoints by type. The wrong-topic path wraps its
 * observer in WrongTopicObserver, which reshapes that endpoint's result into the PaperEntity form
 * the other paths return.
 */
package com.evdanix.qbank.ui.answer.model

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.net.RetrofitUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AnswerPaperModel {

    /**
     * 获取试卷
     * @param paperId 试卷id
     * @param upointId 知识点id（只有type==1时才需要传递）
     */
    fun loadPaper(
            type: Int,
            paperId: String?,
            journaleId: Long,
            modelType: Int,
            upointId: Int,
            info: Map<String, Any>?,
            json: HashMap<String, Any>?,
            pageNum: Int,
            bookId: Long,
            mold: Int,
            observer: BaseModelObserver<PaperEntity>,
            ) {
        // A type outside these lists sends no request, so the observer is never called. Type 20
        // needs a non-null json, or `!!` throws.
        when (type) {
            1, 2, 3, 4, 5, 8, 9, 10, 12, 16, 18, 19, 21, 22, 24 -> {

                requestPaper(type, paperId, modelType, upointId, journaleId, info, observer)
            }
            20->{
                requestPaperJson(json!!, observer)
            }
            -101, -100->{
                // Arguments are placed by position. loadPaper's type (-101/-100) lands in
                // requestPaperByMold's mold parameter, and loadPaper's mold is sent as "type".
                requestPaperByMold(paperId,  type,pageNum, bookId,   info, mold, observer)
            }
        }
    }

    /**
     * 获取试卷
     */
    private fun requestPaper(
            type: Int, id: String?,
            modelType: Int,
            foreignId: Int,
            journaleId: Long,
            info: Map<String, Any>?,
            observer: Observer<BaseModle<PaperEntity>>
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["id"] = id
        paramsMap["modelType"] = modelType
        paramsMap["type"] = type
        paramsMap["info"] = info
        // foreignId is sent only for type 1 (upointId) and types 4 and 9 (journaleId), both as
        // strings. Other types leave the key out. id and info go in even when null.
        when(type){
            1 -> paramsMap["foreignId"] = foreignId.toString()
            9, 4 -> paramsMap["foreignId"] = journaleId.toString()
        }
        RetrofitUtil
                .service.getTitles(
                        paramsMap
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    private fun requestPaperByMold(
            id:String?,
            mold:Int,
            pageNum:Int,
            kemuId:Long,
            info:Map<String,Any>?,
            type:Int,
            observer: BaseModelObserver<PaperEntity>,
    ){
        val paramsMap = HashMap<String,Any?>()
        // -1 means no subject id, and the foreignId key is then omitted.
        if (kemuId != -1L){
            paramsMap["foreignId"] = kemuId
        }
        paramsMap["id"] = id
        paramsMap["info"] = info
        // Here mold holds loadPaper's type. For example, -101 gives "SC", while -100 or any other
        // value gives "CT".
        paramsMap["mold"] = if (mold == -101) "SC" else "CT"
        paramsMap["pageNum"] = pageNum
        paramsMap["type"] = type
        RetrofitUtil
            .service.getDoTitles(
                paramsMap
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(WrongTopicObserver(observer))
    }
    /**
     * Turns a ResponseState<WrongTopicNewsetEntity> into a ResponseState<PaperEntity> and passes
     * it to the wrapped observer.
     */
    class WrongTopicObserver constructor(private val observer: BaseModelObserver<PaperEntity>?):BaseModelObserver<WrongTopicNewsetEntity>(){
        override fun onResponse(e: ResponseState<WrongTopicNewsetEntity>?) {
            // Starts as status 2 / "LOADING". Status 2, any other status and a null e forward this
            // state as it is, with no data.
            val responseState = ResponseState<PaperEntity>(2,"LOADING")
            when(e?.status){
                2 -> {
                    responseState.data = null
                }
                0 -> {
                    responseState.data = null
                    responseState.status = 0
                    responseState.message = e?.message
                    // On failure only the message and code are copied. `!!` throws if e is null,
                    // though reaching this branch means e.status was 0.
                    responseState.code = e!!.code
                }
                1 -> {
                    responseState.status = 1
                    responseState.message = "SUCCESS"
                    val data = PaperEntity()
                    val entity = e?.data
                    // On success, titleCount becomes totalCount. `!!` throws if the response has
                    // no data.
                    data.totalCount = entity!!.titleCount
                    // A non-empty titles list is wrapped in a single TitleTypeEntity. An empty or
                    // null list leaves titleTypes at PaperEntity's default.
                    if (entity?.titles!= null && entity?.titles?.isNotEmpty()!!){
                        val typeEntity = TitleTypeEntity()
                        typeEntity.titles = entity.titles
                        data.titleTypes= mutableListOf(typeEntity)
                    }
                    responseState.data = data
                }
            }
            observer?.onResponse(responseState) // null while BaseModelObserver's constructor reports LOADING
        }
    }

    /**
     * 请求公用数据
     */
    private fun requestPaperJson(
            paperMap: HashMap<String, Any>,
            observer: Observer<BaseModle<PaperEntity>>
    ){
        // Used for type 20. The map is copied and sent to getTxjxTitles.
        RetrofitUtil
                .service.getTxjxTitles(
                        HashMap<String, Any?>(paperMap)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }




    /**
     * 交卷
     */
    fun submitPaper(submitEntity: SubmitEntity, observer: Observer<BaseModle<PaperEntity>>) {
        // Posts the whole SubmitEntity as the body of submitTitles.
        RetrofitUtil
                .service.submitTitles(
                        submitEntity
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * 收藏
     */
    fun collectTitle(collectEntity: CollectEntity, observer: Observer<BaseModle<Any>>) {
        // Posts the CollectEntity to collectTitle; the observer gets an untyped result.
        RetrofitUtil
                .service.collectTitle(
                        collectEntity
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }


    /**
     * Calls deleteTitles with mold fixed to "CT". The userId argument is sent under the titleId
     * key. id and info are added only when non-null.
     */
    fun requestTitleSet(id: String?, info: Map<String, Any>?, type: Int, userId: Long, observer: Observer<BaseModle<String>>) {
        val paramsMap = HashMap<String, Any?>()
        if (id != null) {
            paramsMap["id"] = (id)
        }
        if (info != null) {
            paramsMap["info"] = (info)
        }
        paramsMap["mold"] = ("CT")
        paramsMap["titleId"] = (userId)
        paramsMap["type"] = (type)
        RetrofitUtil
                .service.deleteTitles(
                        paramsMap
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * 获取题目的工具列表
     */
    fun loadTools(titleId: Long, observer: Observer<BaseModle<List<QbankToolsEntity>>>) {
        // Only titleId is sent. The observer receives the list of tools for that title.
        val paramsMap = HashMap<String, Any?>()
        paramsMap["titleId"] = titleId
        RetrofitUtil
                .service.getTools(
                        paramsMap
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }


}
