/*
 * Builds a membership feature page in code inside an inflated edge-to-edge container, appending in
 * order a title, the current status, the encoded device ID, five feature buttons and, for
 * non-members, an unlock hint. The membership manager is fetched once per view creation, and its
 * isActivated result decides colours, whether buttons are enabled and whether the hint appears.
 * Everything is built only in onCreateView, so a status change made elsewhere shows only once the
 * view is created again.
 */
package com.ny.xtctoolbox.ui.member

import ui.LayoutSetup
import ui.MembershipManager
import theme.ColorResources
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.ui.home.HomeClickListener

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

class MemberFeatureFragment : Fragment() {
    lateinit var rootLayout: ConstraintLayout
    lateinit var scrollContainer: LinearLayout
    lateinit var membershipManager: MembershipManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_edge_to_edge_container,
            container, false,
        )
        rootLayout = view.findViewById(R.id.root_container)
        scrollContainer = view.findViewById(R.id.scroll_container)
        // rootLayout, scrollContainer and membershipManager must be assigned here before any step
        // below, since the back button, every added view and every status check read them.
        membershipManager = MembershipManager.factory.getManager(requireContext())

        // 统一布局
        LayoutSetup.addBackButton(this, rootLayout)

        // 标题
        val titleText = TextView(requireContext()).apply {
            text = "会员专属功能"
            textSize = 24f
            setPadding(0, 0, 0, 32)
            setTextColor(ColorResources.titleColor(resources))
        }
        scrollContainer.addView(titleText)

        // 会员状态信息
        val statusText = TextView(requireContext()).apply {
            // The status colour is chosen once, when the view is built: an active manager gives
            // the active colour, otherwise the inactive one.
            text = "当前状态：${membershipManager.getStatusText()}"
            textSize = 16f
            setPadding(0, 0, 0, 16)
            setTextColor(
                if (membershipManager.isActivated()) {
                    ColorResources.activeColor(resources)
                } else {
                    ColorResources.inactiveColor(resources)
                },
            )
        }
        scrollContainer.addView(statusText)

        // 显示设备ID
        val deviceIdText = TextView(requireContext()).apply {
            // Only the encoded form of the manager's device ID is shown on the page.
            text = "设备ID (加密)：${MembershipManager.encodeDeviceId(membershipManager.getDeviceId())}"
            textSize = 14f
            setPadding(0, 0, 0, 32)
            setTextColor(ColorResources.mutedColor(resources))
        }
        scrollContainer.addView(deviceIdText)

        // 功能按钮
        val features = listOf(
            "高级工具" to { Toast.makeText(requireContext(), "正在打开高级工具...", Toast.LENGTH_SHORT).show() },
            "专属主题" to { Toast.makeText(requireContext(), "正在加载专属主题...", Toast.LENGTH_SHORT).show() },
            "云端同步" to { Toast.makeText(requireContext(), "正在同步数据到云端...", Toast.LENGTH_SHORT).show() },
            "无广告体验" to { Toast.makeText(requireContext(), "已启用无广告体验", Toast.LENGTH_SHORT).show() },
            "优先客服" to { Toast.makeText(requireContext(), "正在连接优先客服...", Toast.LENGTH_SHORT).show() },
        )

        // Each name/action pair becomes one full-width button with a 16 px bottom margin, so the
        // five entries stack in list order below the device ID line.
        features.forEach { (name, action) ->
            val featureButton = Button(requireContext()).apply {
                text = name
                textSize = 16f
                setPadding(32, 24, 32, 24)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    setMargins(0, 0, 0, 16)
                }

                // For non-members the button is disabled and drawn at 60 percent opacity in the
                // muted colour; a disabled view does not deliver clicks, so the action toast can
                // only appear for members.
                if (membershipManager.isActivated()) {
                    setBackgroundColor(ColorResources.enabledButtonColor(resources))
                    setTextColor(ColorResources.buttonTextColor(resources))
                    isEnabled = true
                } else {
                    setBackgroundColor(ColorResources.mutedColor(resources))
                    setTextColor(ColorResources.buttonTextColor(resources))
                    isEnabled = false
                    alpha = 0.6f
                }

                // The listener gets this fragment, the value 1 and the pair's toast lambda; what
                // it does with them is up to HomeClickListener.
                setOnClickListener(HomeClickListener(this@MemberFeatureFragment, 1, action))
            }
            scrollContainer.addView(featureButton)
        }

        // 未激活提示
        if (!membershipManager.isActivated()) {
            // Added last, so for non-members the hint sits below all five disabled buttons.
            val hintText = TextView(requireContext()).apply {
                text = "\n💡 提示：请前往设置页面激活会员功能以解锁所有特性"
                textSize = 14f
                setPadding(16, 16, 16, 16)
                setTextColor(ColorResources.hintTextColor(resources))
                setBackgroundColor(ColorResources.hintBackgroundColor(resources))
            }
            scrollContainer.addView(hintText)
        }
        return view
    }
}
