/*
 * Reads a "url" extra when the screen opens and closes the activity if the extra is missing or
 * contains no slash; otherwise it checks, ignoring case, whether the url ends in "pdf".
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity

class ChatWebActivity : BaseActivity(){

    override fun layoutId(): Int {
        return R.layout.activity_chat_web
    }

    private var url: String? = null

    override fun initView() {
    }

    override fun initData() {
        setAnimalType(animal_right)
        url = intent.getStringExtra("url")
        if(null == url){
            finish()
            return
        }
        // It also closes unless the url contains a slash, e.g. "https://a.example/b.pdf" passes.
        if(url!!.lastIndexOf("/") == -1){
            finish()
            return
        }
        // "report.PDF" matches because the url is lowercased first.
        if(url!!.toLowerCase().endsWith("pdf")){

        }else{

        }
    }
}
