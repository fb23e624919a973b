/*
 * Keeps one shared, lazily created instance that holds a list's state: which receiver it serves
 * (RECEIVER_LIST or RECEIVER_ANSWER), a page number starting at 1, a change flag, and the
 * MediatorLiveData carrying a WrongTopicNewsetEntity.
 */
package com.evdanix.qbank.bean.livedata

import androidx.lifecycle.MediatorLiveData
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity

class ListLiveDataManager private constructor() {
    var mReceiver: Int = RECEIVER_LIST
    var mPageNum: Int = 1
    var isChange: Boolean = false
    var mListLiveData: MediatorLiveData<WrongTopicNewsetEntity?> = MediatorLiveData()
    /**
     * Restores the defaults and swaps in a new MediatorLiveData, so observers attached to the old
     * instance stop getting values and must observe mListLiveData again.
     */
    fun resetData (){
        mReceiver  = RECEIVER_LIST
        mPageNum = 1
        isChange = false
        //组装LiveData
        mListLiveData = MediatorLiveData()
    }
    companion object{
        const val RECEIVER_LIST = 0x001
        const val RECEIVER_ANSWER = 0x002
        private var listLiveDatamamager : ListLiveDataManager? = null
        fun getInstance(): ListLiveDataManager {
            if(listLiveDatamamager == null)
                listLiveDatamamager = ListLiveDataManager()
            return listLiveDatamamager!!
        }
    }

}
