/*
 * Sets up a chat RecyclerView with a vertical LinearLayoutManager and a text adapter whose rows
 * only grow by appended batches until clearAdapterData empties them. Each append scrolls to the
 * last row, either jumping there or animating. stop() passes through ChatRecyclerView to halt a
 * running scroll.
 */
package duia.living.sdk.chat.tools

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the chat pool's batches in the class's chat list, newest at the bottom.
 */
class ChatViewManager(private val rv_chat_content: ChatRecyclerView) {

    val mAdapter = ChatAdapter()

    init {
        rv_chat_content.layoutManager = LinearLayoutManager(rv_chat_content.context)
        rv_chat_content.adapter = mAdapter
    }

    fun getRv_chat_content(): ChatRecyclerView = rv_chat_content

    /** Appends a batch from the pool and scrolls to it (smoothly unless [jump]). */
    fun startAnim(jump: Boolean, list: List<DuiaChatMessage>, chatPoolListener: ChatPoolListener) {
        mAdapter.add(list)
        // After the append, the last row is at itemCount - 1; for example, 10 rows plus a batch of
        // 3 makes 13 rows and scrolls to index 12.
        if (jump) rv_chat_content.scrollToPosition(mAdapter.itemCount - 1)
        else rv_chat_content.smoothScrollToPosition(mAdapter.itemCount - 1)
    }

    /** After a seek: appends the batch at once. */
    fun startAnimBySeekNoty(list: List<DuiaChatMessage>) {
        mAdapter.add(list)
        rv_chat_content.scrollToPosition(mAdapter.itemCount - 1)
    }

    fun stop() {
        rv_chat_content.stop()
    }

    class ChatRecyclerView(context: android.content.Context) : RecyclerView(context) {
        /** Stops a running scroll to the newest message. */
        fun stop() {
            stopScroll()
        }
    }

    class ChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val messages = ArrayList<DuiaChatMessage>()

        fun add(list: List<DuiaChatMessage>) {
            // start is the size before the append, so the insert notice covers only the new rows;
            // 5 old rows and 3 new ones notify positions 5 to 7.
            val start = messages.size
            messages.addAll(list)
            notifyItemRangeInserted(start, list.size)
        }

        fun clearAdapterData(recyclerView: RecyclerView?) {
            // The scroll is stopped before the rows go, so no running scroll still aims at removed
            // positions; a null view skips this step.
            recyclerView?.stopScroll()
            messages.clear()
            notifyDataSetChanged()
        }

        /**
         * Every row is a bare TextView made from the parent's context, and there is only one view
         * type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A null user name shows as ChatResourceManager.DEFAULTNICKNAME and a null message as
            // empty text, so a row always reads "name: text".
            val msg = messages[position]
            (holder.itemView as TextView).text =
                    "${msg.userName ?: ChatResourceManager.DEFAULTNICKNAME}: ${msg.message ?: ""}"
        }

        override fun getItemCount() = messages.size
    }
}
