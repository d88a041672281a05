/*
 * A two-text row, title and content, configured entirely from XML attributes when it is inflated,
 * with a few setters to change the text and colour later. The init block reads every styled
 * attribute by numeric index into locals and recycles the TypedArray. It then applies margin,
 * gravity, colours, sizes, bold and text to tvTitle and tvContent.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.garteza.logistics.R
import com.garteza.logistics.extensions.dp2px
import kotlinx.android.synthetic.main.view_product_info.view.*

class ProductInfoView(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_product_info, this)

        // 样式属性按 R.styleable.ProductInfoView 中的下标读取
        context.obtainStyledAttributes(attr, R.styleable.ProductInfoView).run {
            val title = getString(3)
            val content = getString(0)
            // Both default sizes are 12dp converted to pixels, and they are applied below with
            // COMPLEX_UNIT_PX so the pixel value is used as is.
            val titleTxtSize =
                getDimension(7, dp2px(context, 12f))
            val contentTxtSize =
                getDimension(2, dp2px(context, 12f))
            val leftMargin =
                getDimension(6, 0f)
            val isRightAligned =
                getBoolean(5, false)
            val contentTxtColor =
                getColor(1, this@ProductInfoView.resources.getColor(R.color.black))
            val titleTxtColor = getColor(
                4,
                context.resources.getColor(R.color.AAAAAA)
            )
            val isBoldTxt = getBoolean(8, false)
            findViewById<TextView>(R.id.tvTitle).run {
                // The cast requires tvTitle's parent in the layout to be a LinearLayout; any other
                // parent throws ClassCastException.
                val layoutParams = layoutParams as LinearLayout.LayoutParams
                layoutParams.leftMargin = leftMargin.toInt()
                setLayoutParams(layoutParams)
                setGravity(if (isRightAligned) Gravity.RIGHT else Gravity.LEFT)
            }
            // Every attribute has already been copied into locals, so the TypedArray is not read
            // after this point.
            recycle()
            findViewById<TextView>(R.id.tvTitle).setTextColor(titleTxtColor)
            if (isBoldTxt) {
                findViewById<TextView>(R.id.tvTitle).paint.isFakeBoldText = true
                findViewById<TextView>(R.id.tvContent).paint.isFakeBoldText = true
            }
            findViewById<TextView>(R.id.tvContent).setTextColor(contentTxtColor)
            findViewById<TextView>(R.id.tvTitle).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTxtSize)
            findViewById<TextView>(R.id.tvContent).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                contentTxtSize
            )
            findViewById<TextView>(R.id.tvTitle).text = title ?: ""
            findViewById<TextView>(R.id.tvContent).text = content ?: ""
        }
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String?) {
        tvTitle.text = title
    }

    /**
     * 设置文本颜色
     */
    fun setTxtColor(color: Int) {
        // One colour overrides both the title and content colours that were set from attributes.
        tvTitle.setTextColor(color)
        tvContent.setTextColor(color)
    }

    /**
     * 设置信息
     */
    fun setInfo(content: String?) {
        tvContent.text = content ?: ""
    }
}
