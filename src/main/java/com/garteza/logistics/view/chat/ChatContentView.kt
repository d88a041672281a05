/*
 * Builds the on-screen section for one step of a deal, chosen by a state code, and keeps that
 * step's chat messages in sync. initChatView picks a DealProcess from the deal by index and clears
 * any earlier children. For states "8" and "7" it stacks a header, a non-scrolling message list,
 * extra-charge and payment views and a footer inside one vertical container, with a collapsed
 * summary view beside it; state "9" gets only a single label. The open and close helpers switch
 * between the summary and the container, so they only work after initChatView has built those
 * views. Tapping a file message opens a cached copy or downloads one, and the result is reported
 * through toasts.
 */
package com.garteza.logistics.view.chat

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.ChatEntry
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.entry.net.DealProcess
import com.garteza.logistics.extensions.copyValue
import com.garteza.logistics.extensions.dp2px
import com.garteza.logistics.extensions.myToast
import com.garteza.logistics.ui.activity.PhotoViewActivity
import com.garteza.logistics.ui.adapter.ChatAdapter
import com.garteza.logistics.ui.decoration.ChatItemDecoration
import com.garteza.logistics.utils.CallOtherOpeanFile
import com.garteza.logistics.utils.PermissionUtils
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.ChatBottomPayView
import com.garteza.logistics.view.HandlerDialog
import com.garteza.logistics.view.ProcessCommonHeader
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

import java.io.File

import org.jetbrains.anko.startActivity

class ChatContentView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * One listener shared by every download started from this view; it only shows toasts when a
     * download completes or fails.
     */
    private val queueTarget = QueueTarget(context)
    private var llBig: LinearLayout? = null
    /**
     * ChatAdapter is given this same list, and setRvData clears and refills it in place, so the
     * adapter sees the new rows once it is notified.
     */
    private val mData by lazy { mutableListOf<ChatEntry>() }
    private var mAdapter: ChatAdapter? = null
    /**
     * Assigned by initChatView; reading it before that throws, because it is lateinit.
     */
    private lateinit var mProcessEntry: DealProcess
    private var mFooter: OrderFooterView? = null
    private var mChatPayView: ChatBottomPayView? = null
    private var smallView: OrderSmallCompleteView? = null
    private var mRvList: RecyclerView? = null
    private var mProcessCommonHeader: ProcessCommonHeader? = null
    private var mEndFooter: OrderEndTitleView? = null
    private var mOtherMoneyView: OtherMoneyView? = null
    /**
     * Position of mProcessEntry in the deal's processList, also passed on to the extra-charge and
     * payment views.
     */
    private var viewIndexInList = 0

    val chatPayView: ChatBottomPayView? get() {
        return mChatPayView
    }

    val otherMoneyView get() = mOtherMoneyView

    /**
     * Rebuilds the view from scratch for the given state. Any other state only stores the index
     * and process entry and adds no views. processList is asserted non-null, and an index outside
     * its range throws.
     */
    fun initChatView(state: String, mDealEntry: DealDetailEntry, index: Int) {
        viewIndexInList = index
        mProcessEntry = mDealEntry.processList!![viewIndexInList]
        when (state) {
            "8" -> {
                judgeHasChild()
                initBigView()
                initCommonHeader(mDealEntry, state)
                initRvList(state, mDealEntry, mProcessEntry)
                initOtherMoneyView(mDealEntry, mProcessEntry, index)
                initChatPayView(state, mDealEntry, index)
                llBig?.setBackgroundResource(R.drawable.shape_dash_yellow_normal)

                // Added after the payment view so it sits last in the container;
                // setDetailCloseClick attaches its listener to this footer.
                initHandleFooterView()

                // The summary is added to this layout directly, not to llBig. It stays visible
                // while llBig starts hidden, so the section opens collapsed.
                initSmallView(state, mDealEntry, mProcessEntry)

            }
            "9" -> {
                judgeHasChild()
                //未开始状态
                addView(initNotBeginView())
            }
            "7" -> {
                //完成
                judgeHasChild()
                initBigView()
                initCommonHeader(mDealEntry, state)
                initRvList(state, mDealEntry, mProcessEntry)
                initOtherMoneyView(mDealEntry, mProcessEntry, index)
                initChatPayView(state, mDealEntry, index)
                llBig?.setBackgroundResource(R.drawable.shape_home_bg)
                mEndFooter = OrderEndTitleView(context)
                mEndFooter!!.setLanHuoFooterInfo(mProcessEntry)
                llBig?.addView(mEndFooter)

                // initRvList above has already filled mData, so its size is this step's message
                // count. With no messages the container is shown at once and no handle footer or
                // summary is made, so the open and close helpers have nothing to switch.
                if (mData.size == 0) {
                    //没有运输信息
                    llBig?.visibility = View.VISIBLE
                    mEndFooter!!.setBgRes(R.drawable.shape_bg1_green)
                } else {
                    mEndFooter!!.setBgColor(context.resources.getColor(R.color.chat_green_bg))
                    initHandleFooterView()
                    initSmallView(state, mDealEntry, mProcessEntry)
                }
            }
        }
    }

    /**
     * Rebuilds the rows from the given entries and redraws the list. It leaves the stored
     * mProcessEntry unchanged, and nothing is redrawn if initRvList never ran, because mAdapter is
     * then null.
     */
    fun notifyChatView(mDealEntry: DealDetailEntry, mProcessEntry: DealProcess) {
        mData.clear()
        setRvData(mDealEntry, mProcessEntry)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * A fixed 40dp label with 17dp left padding, used for state "9".
     */
    private fun initNotBeginView(): TextView {
        val view = TextView(context)
        val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, 40f).toInt()
        )
        view.text = "尚未开始"
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        view.setTextColor(view.resources.getColor(R.color.AAAAAA))
        view.setBackgroundResource(R.drawable.shape_ee)
        view.gravity = Gravity.CENTER_VERTICAL
        view.setPadding(dp2px(view.context, 17f).toInt(), 0, 0, 0)
        view.layoutParams = params
        return view
    }

    /**
     * A full-width vertical container with a 1dp inset on every side. It starts GONE, and the
     * caller decides when to show it.
     */
    private fun initBigView() {
        llBig = LinearLayout(context)
        llBig?.layoutParams = wrapParams()
        val padding = dp2px(context, 1f).toInt()
        llBig?.setPadding(padding, padding, padding, padding)
        llBig?.orientation = LinearLayout.VERTICAL
        addView(llBig)
        llBig?.visibility = View.GONE
    }

    private fun initOtherMoneyView(mDealEntry: DealDetailEntry, mProcessEntry: DealProcess, indexInList: Int) {
        val account = mProcessEntry.account
        mOtherMoneyView = OtherMoneyView(context)
        mOtherMoneyView!!.initView(mDealEntry, account, indexInList)
        llBig?.addView(mOtherMoneyView)
    }

    private fun initChatPayView(state: String, mDealEntry: DealDetailEntry, index: Int) {
        mChatPayView = ChatBottomPayView(context)
        mChatPayView!!.initView(state, mDealEntry, index, mDealEntry.txStatus)
        llBig?.addView(mChatPayView)
    }

    private fun initHandleFooterView() {
        mFooter = OrderFooterView(context)
        llBig?.addView(mFooter)
    }

    /**
     * Turns the process's messages into ChatEntry rows in their original order, or into no rows if
     * messages is null. Type "1" messages become handle rows with no time, name or avatar. Other
     * messages are sorted by the extension of their text, in any letter case: "Plan.PDF" becomes a
     * file row, "a.png" an image row, and anything else a text row.
     */
    private fun setRvData(mDealEntry: DealDetailEntry, mProcessEntry: DealProcess) {
        val messages = mProcessEntry.messages ?: mutableListOf()
        val cuId = mDealEntry.cuId
        val custAvatar = mDealEntry.custAvatar
        val buyerName = mDealEntry.buyerName
        val servAvatar = mDealEntry.servAvatar
        val servCompanyName = mDealEntry.servCompanyName
        mData.clear()
        for (entry in messages) {
            var msgType: Int
            val isText: Boolean = entry.type == "1"
            if (isText) {
                mData.add(ChatEntry(msg = entry.message, type = ChatEntry.Type_Msg_Handle))
                continue
            }
            val message = entry.message
            var isFile = false
            if (message != null && (message.toLowerCase().endsWith(".pdf")
                    || message.toLowerCase().endsWith(".xlsx")
                    || message.toLowerCase().endsWith(".xls")
                    || message.toLowerCase().endsWith(".doc")
                    || message.toLowerCase().endsWith(".docx"))
            ) {
                isFile = true
            }

            var isImg = false
            if (message != null && (message.toLowerCase().endsWith(".jpg")
                    || message.toLowerCase().endsWith(".png")
                    || message.toLowerCase().endsWith(".gif"))) {
                isImg = true
            }
            var name = ""
            var url = ""
            // Only a sender id equal to cuId counts as the customer; every other sender is shown
            // with the service company's name and avatar.
            if (entry.sendId == cuId) {
                //send customer
                name = buyerName ?: ""
                url = custAvatar ?: ""
                // Sent by the customer: the receive types. The server side below uses the sender
                // types, and the adapter tells the sides apart by them.
                msgType = when {
                    isImg -> ChatEntry.Type_Receive_Img
                    isFile -> ChatEntry.Type_Receive_File
                    else -> ChatEntry.Type_Receive_Msg
                }
            } else {
                //send server
                name = servCompanyName ?: ""
                url = servAvatar ?: ""
                msgType = when {
                    isImg -> ChatEntry.Type_Sender_Img
                    isFile -> ChatEntry.Type_Sender_File
                    else -> ChatEntry.Type_Sender_Msg
                }
            }
            // If the formatter returns null, the time shown is an empty string.
            mData.add(ChatEntry(StrUtils.formatDetailTime(entry.sendTime) ?: "", msgType, entry.message, name, url,entry.fileSize))
        }

    }

    /**
     * Does nothing if no summary view exists yet. Otherwise a click expands the section first and
     * then calls the callback.
     */
    fun setDetailOpenClick(click: () -> Unit) {
        smallView?.setDetailClick {
            smallView?.visibility = View.GONE
            llBig?.visibility = View.VISIBLE
            click.invoke()
        }

    }

    /**
     * Expands the section without any callback. The llBig check leaves state "9", which has no
     * container, untouched.
     */
    fun setDetailOpen() {
        if (llBig != null) {
            smallView?.visibility = View.GONE
            llBig?.visibility = View.VISIBLE
        }
    }

    /**
     * Collapses the section when the handle footer is clicked. Like opening, it only works once
     * initHandleFooterView has created mFooter.
     */
    fun setDetailCloseClick(click: () -> Unit) {
        mFooter?.setOnClickListener {
            llBig?.visibility = View.GONE
            smallView?.visibility = View.VISIBLE
            click.invoke()
        }
    }


    /**
     * Removes earlier children so that repeated initChatView calls do not stack views.
     */
    private fun judgeHasChild() {
        if (childCount > 0) {
            removeAllViews()
        }
    }

    private fun initSmallView(state: String, mDealEntry: DealDetailEntry, mProcessEntry: DealProcess) {
        smallView = OrderSmallCompleteView(context)
        smallView?.setSmallInfo(state, mDealEntry, mProcessEntry)
        addView(smallView)
    }

    private fun initCommonHeader(mDealEntry: DealDetailEntry, state: String) {
        mProcessCommonHeader = ProcessCommonHeader(context)
        mProcessCommonHeader!!.setHeaderTitle(mDealEntry, mProcessEntry, state)
        llBig?.addView(mProcessCommonHeader)
    }

    /**
     * The layout manager refuses vertical scrolling and nested scrolling is turned off, so the
     * list never scrolls by itself and its height follows its rows. The rows are filled before the
     * adapter is built, so the first layout already holds every message.
     */
    private fun initRvList(state: String, mDealEntry: DealDetailEntry, mProcessEntry: DealProcess) {
        val rl = RelativeLayout(context)
        rl.layoutParams = wrapParams()
        llBig?.addView(rl)
        mRvList = RecyclerView(context)
        mRvList!!.layoutParams = wrapParams()
        mRvList!!.overScrollMode = View.OVER_SCROLL_NEVER
        val linearLayoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mRvList!!.layoutManager = linearLayoutManager
        mRvList!!.addItemDecoration(ChatItemDecoration(context))
        mRvList!!.setBackgroundResource(R.color.white)
        mRvList!!.isNestedScrollingEnabled = false
        rl.addView(mRvList)
        setRvData(mDealEntry, mProcessEntry)
        mAdapter = ChatAdapter(state, mData)
        mRvList!!.adapter = mAdapter
        // Image taps open PhotoViewActivity with the message as "imgUrl", and the context is cast
        // to BaseActivity. File taps open only when storage read permission is already held; no
        // permission request is made here.
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val msg = mData[position].msg
            when (view.id) {
                R.id.llImg -> {

                    context.startActivity<PhotoViewActivity>("imgUrl" to msg)
                    (context as BaseActivity).setEnterAnimal(3)
                }

                R.id.rlFile -> {
                    if (PermissionUtils.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (!msg.isNullOrEmpty()){
                            openFile(msg!!)
                        }
                    }
                }
            }
        }
        // Long-pressing a text row copies its message. Returning false means the long press is not
        // consumed.
        mAdapter!!.setOnItemChildLongClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv -> {
                    val msg = mData[position].msg
                    copyValue(context, msg)
                }
            }
            false
        }

    }


    /**
     * The local name is the text after the last "/": "a/b/plan.pdf" maps to
     * cacheDir/hiwe/plan.pdf, and text with no "/" does nothing. If that file already exists, the
     * user confirms and CallOtherOpeanFile opens it; otherwise the user confirms and it is
     * downloaded to that path.
     */
    private fun openFile(imgUrl: String) {
        val index = imgUrl.lastIndexOf("/")
        if (index == -1) return
        val fileName = imgUrl.substring(index + 1)
        val mFileFullName = context.cacheDir.absolutePath + "/hiwe/" + fileName
        val mFile = File(mFileFullName)
        if (mFile.exists() && mFile.isFile) {
            //文件已存在，询问后用第三方软件打开

            val handlerDialog = HandlerDialog(context)
            handlerDialog.setContent("提示",
                    "将使用第三方软件打开文件", "取消",
                    "确定打开", {

            }, {
                CallOtherOpeanFile.openFile(context, mFile)
            })
            handlerDialog.show()
        } else {
            val handlerDialog = HandlerDialog(context)
            handlerDialog.setContent("提示",
                    "文件需要下载才可以浏览", "取消",
                    "确定下载", {

            }, {
                context.myToast("开始下载...")
                // setup runs before every download, just ahead of getImpl.
                FileDownloader.setup(context);
                FileDownloader.getImpl().create(imgUrl)
                        .setPath(mFileFullName)
                        .setListener(queueTarget)
                        .start()
            })
            handlerDialog.show()
        }
    }

    private fun wrapParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Only completed and error do anything; they show a toast naming the task's file.
     */
    private class QueueTarget(private val context: Context) : FileDownloadListener() {

        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

        }

        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

        }

        override fun completed(task: BaseDownloadTask) {
            context.myToast("${task.filename}下载完成")
        }

        override fun error(task: BaseDownloadTask, e: Throwable) {
            context.myToast("${task.filename}下载出错")
        }

        override fun warn(task: BaseDownloadTask?) {
        }

        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        }

    }
}
