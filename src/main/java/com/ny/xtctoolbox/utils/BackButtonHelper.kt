/*
 * Builds a round arrow ImageButton in code and pins it to the top-left corner of a given
 * ConstraintLayout. Tapping the button navigates to the navigation_commands destination. Both
 * methods make the same button with the same size and margin dimensions. The second one only reads
 * the margin dimension once. The button is returned so the caller can adjust it or remove it.
 */
package com.ny.xtctoolbox.utils

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ny.xtctoolbox.R

/**
 * 返回按钮工具类，用于添加统一的返回按钮
 */
object BackButtonHelper {
    
    /**
     * 在指定的ConstraintLayout中添加返回按钮
     * @param fragment 调用返回按钮方法的Fragment
     * @param parentLayout 父布局（必须是ConstraintLayout）
     * @return 创建的返回按钮
     */
    fun addBackButton(fragment: Fragment, parentLayout: ConstraintLayout): ImageButton {
        // requireContext throws if the fragment is not attached, so call this from a point such as
        // onViewCreated.
        val context = fragment.requireContext()
        val backButton = ImageButton(context).apply {
            // ConstraintLayout resolves constraints by view id, so a generated id keeps this view
            // from clashing with ids declared in XML.
            id = View.generateViewId()
            setImageResource(R.drawable.ic_arrow_back)
            background = context.getDrawable(R.drawable.circular_back_button)
            scaleType = ImageView.ScaleType.CENTER
            contentDescription = "返回主界面"
            // Elevation and translationZ add up to a Z of 32, which draws the button above
            // siblings with a lower Z.
            elevation = 16f
            translationZ = 16f
            
            // 设置点击事件，使用Navigation组件返回Commands导航页面
            setOnClickListener {
                // The NavController is looked up at click time, so the fragment must still be
                // hosted in a NavHost when the button is tapped. The destination must also be
                // reachable from the current graph.
                fragment.findNavController().navigate(R.id.navigation_commands)
            }
        }
        
        // 设置布局参数
        val layoutParams = ConstraintLayout.LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.back_button_size),
            context.resources.getDimensionPixelSize(R.dimen.back_button_size)
        ).apply {
            // setMargins takes left, top, right, bottom, so only the left and top edges get the
            // back_button_margin offset.
            topToTop = ConstraintSet.PARENT_ID
            startToStart = ConstraintSet.PARENT_ID
            setMargins(
                context.resources.getDimensionPixelSize(R.dimen.back_button_margin),
                context.resources.getDimensionPixelSize(R.dimen.back_button_margin),
                0, 0
            )
        }
        
        backButton.layoutParams = layoutParams
        
        // 添加到布局中
        parentLayout.addView(backButton)
        
        return backButton
    }
    
    /**
     * 在指定的ConstraintLayout中添加返回按钮，使用默认边距
     * @param fragment 调用返回按钮方法的Fragment
     * @param parentLayout 父布局（必须是ConstraintLayout）
     * @return 创建的返回按钮
     */
    fun addBackButtonWithDefaultMargin(fragment: Fragment, parentLayout: ConstraintLayout): ImageButton {
        val context = fragment.requireContext()
        val backButton = ImageButton(context).apply {
            id = View.generateViewId()
            setImageResource(R.drawable.ic_arrow_back)
            background = context.getDrawable(R.drawable.circular_back_button)
            scaleType = ImageView.ScaleType.CENTER
            contentDescription = "返回主界面"
            elevation = 16f
            translationZ = 16f
            
            // 设置点击事件，使用Navigation组件返回Commands导航页面
            setOnClickListener {
                fragment.findNavController().navigate(R.id.navigation_commands)
            }
        }
        
        // 设置布局参数
        val layoutParams = ConstraintLayout.LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.back_button_size),
            context.resources.getDimensionPixelSize(R.dimen.back_button_size)
        ).apply {
            topToTop = ConstraintSet.PARENT_ID
            startToStart = ConstraintSet.PARENT_ID
            // This gives the same layout result as addBackButton.
            val margin = context.resources.getDimensionPixelSize(R.dimen.back_button_margin)
            setMargins(margin, margin, 0, 0)
        }
        
        backButton.layoutParams = layoutParams
        
        // 添加到布局中
        parentLayout.addView(backButton)
        
        return backButton
    }
}
