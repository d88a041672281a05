/*
 * A card for one end of an order's address, built from view_write_order_info. Its XML attributes
 * supply the hint text and a state string, and that state picks one of two layouts. In the
 * Type_start layout only the hint and its select line show. Any other state shows the name, phone
 * and address that setOrderInfo fills in.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.garteza.logistics.R

class WriteOrderInfoView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_write_order_info, this)
        // Attributes are read by their position in the styleable array: index 0 is the hint and
        // index 1 is the state. A missing state falls back to Type_end, and a missing hint becomes
        // empty text.
        val typeArray=context.obtainStyledAttributes(attrs, R.styleable.WriteOrderInfoView)
        val type=typeArray.getString(1)?:Type_end
        val hint=typeArray.getString(0)
        typeArray.recycle()

        findViewById<TextView>(R.id.tvSelectAddress).text=hint?:""
        setLayoutByState(type,false)
    }

    /**
     *  @param address 地址信息
     *  @param name 姓名
     *  @param phone 电话号码
     */
    fun setOrderInfo(name:String?,phone:String?,address:String?){
        // A null name or phone is shown as empty text.
        findViewById<TextView>(R.id.tvSenderNamePhone).text="${name?:""} ${phone?:""}"
        // A null address leaves the TextView showing no text.
        findViewById<TextView>(R.id.tvSenderAddress).text=address
    }

    fun setSelectAddressInfo(click :()->Unit){
        findViewById<ImageView>(R.id.imgAddress).setOnClickListener { click() }
    }


    /**
     * Only an exact match with Type_start selects the prompt layout, so Type_end and any unknown
     * string both get the detail layout. In the detail layout addressLine hides the address
     * divider: state "2" with addressLine true shows the name, phone and address with no divider,
     * and with false the divider is shown too.
     */
    fun setLayoutByState(state: String,addressLine:Boolean){
        if (state== Type_start){
            findViewById<TextView>(R.id.tvSelectAddress).visibility=View.VISIBLE
            findViewById<View>(R.id.mSelectLineView).visibility=View.VISIBLE
            findViewById<View>(R.id.mAddressLineView).visibility=View.GONE
            findViewById<TextView>(R.id.tvSenderAddress).visibility=View.GONE
            findViewById<TextView>(R.id.tvSenderNamePhone).visibility=View.GONE
        }else{
            findViewById<TextView>(R.id.tvSelectAddress).visibility=View.GONE
            findViewById<View>(R.id.mSelectLineView).visibility=View.GONE
            findViewById<View>(R.id.mAddressLineView).visibility=if (addressLine) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvSenderAddress).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tvSenderNamePhone).visibility=View.VISIBLE
        }
    }

    companion object{
        const val Type_start="1"
        const val Type_end="2"
    }
}
