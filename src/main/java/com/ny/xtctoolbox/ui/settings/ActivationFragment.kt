/*
 * Shows a settings page for software activation: a coloured status line, buttons to check and
 * reset activation, the encoded device ID in a clickable box, and activation notes. onCreateView
 * fetches the membership manager, registers a permission callback, asks for the phone state
 * permission if it is missing, then builds views, adds the back button and fills in the status, in
 * that order because each later step reads fields set by an earlier one. Clicks go to listener
 * objects that receive this fragment and a numeric selector. Failures are caught and reported by
 * toast or on-page text rather than thrown.
 */
package com.ny.xtctoolbox.ui.settings

import ui.LayoutSetup
import ui.MembershipManager
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.ui.home.HomeClickListener

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * 软件激活Fragment
 */
class ActivationFragment : Fragment() {

    lateinit var membershipManager: MembershipManager
    lateinit var statusText: TextView
    lateinit var deviceIdText: TextView
    lateinit var checkButton: Button
    lateinit var resetButton: Button

    /**
     * Registered in onCreateView with SettingsResultCallback, which gets this fragment and the
     * value 2; AndroidX requires this registration before the fragment is started, and launching
     * it asks the system for one permission.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        try {
            val view = inflater.inflate(
                R.layout.fragment_edge_to_edge_container,
                container, false,
            )

            // Must be set first, because requestPhoneStatePermission, buildViews and updateStatus
            // all read membershipManager.
            membershipManager = MembershipManager.factory.getManager(requireContext())
            // 添加权限请求结果处理
            requestPermissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                SettingsResultCallback(
                    this,
                    2,
                ),
            )
            // 请求电话状态权限
            requestPhoneStatePermission()

            // buildViews must run before updateStatus, since updateStatus writes the lateinit
            // statusText and resetButton that are created there.
            buildViews(view)
            setupLayout(view)
            updateStatus()
            return view
        } catch (e: Exception) {
            // 异常处理，返回基本布局
            Toast.makeText(requireContext(), "激活界面初始化失败: ${e.message}", Toast.LENGTH_LONG).show()
            // If any step above throws, a plain TextView with a retry message replaces the whole
            // layout, so no back button or status views exist in that case.
            return TextView(requireContext()).apply {
                text = "激活界面加载失败，请返回重试"
                setPadding(32, 32, 32, 32)
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.white,
                    ),
                )
            }
        }
    }

    /**
     * 请求电话状态权限（如果需要）
     */
    fun requestPhoneStatePermission() {
        try {
            // A request is built only while READ_PHONE_STATE is not granted; an already granted
            // permission makes the method return with no prompt and no toast.
            val hasPermission =
                ContextCompat.checkSelfPermission(
                    membershipManager.appContext,
                    android.Manifest.permission.READ_PHONE_STATE,
                ) == PackageManager.PERMISSION_GRANTED
            if (!hasPermission) {
                val permissionsToRequest = mutableListOf<String>()
                if (ContextCompat.checkSelfPermission(
                        membershipManager.appContext,
                        android.Manifest.permission.READ_PHONE_STATE,
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionsToRequest.add(android.Manifest.permission.READ_PHONE_STATE)
                }

                // 如果没有需要请求的权限，使用备用方案
                if (permissionsToRequest.isEmpty()) {
                    // The list holds at most this one permission, added by a second check of the
                    // same grant, so this toast shows only if the grant changes between the two
                    // checks.
                    Toast.makeText(requireContext(), "使用备用设备标识方案", Toast.LENGTH_SHORT).show()
                    return
                }

                // 请求权限
                requestPermissionLauncher.launch(android.Manifest.permission.READ_PHONE_STATE)
            }
        } catch (e: Exception) {
            // 权限检查失败
            Toast.makeText(requireContext(), "权限检查失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    fun buildViews(view: View) {
        // All views go into the inflated layout's scroll_container; the status line is added
        // first, while the label and the device ID box are added after the two buttons.
        val container: LinearLayout = view.findViewById(R.id.scroll_container)

        statusText = TextView(requireContext()).apply {
            textSize = 18f
            setPadding(0, 16, 0, 16)
        }
        container.addView(statusText)

        val label = TextView(requireContext()).apply {
            text = "设备ID (加密):"
            textSize = 16f
            setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            setPadding(0, 16, 0, 8)
        }

        // The device ID box passes itself, together with this fragment and the value 2, to
        // HomeClickListener.
        deviceIdText = TextView(requireContext()).apply {
            textSize = 14f
            // 使用深色字体
            setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black))
            setPadding(16, 8, 16, 16)
            // 设置白色背景
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))

            // A failure to get or encode the ID is shown in the box itself instead of reaching the
            // catch in onCreateView.
            try {
                // 直接获取设备ID
                val deviceId = membershipManager.getDeviceId()
                val encryptedId = MembershipManager.encodeDeviceId(deviceId)
                text = encryptedId
            } catch (e: Exception) {
                // 异常处理
                text = "获取设备ID失败: ${e.message}"
            }

            // 设置可点击效果
            isClickable = true

            // 设置点击监听器
            setOnClickListener(HomeClickListener(this@ActivationFragment, 2, this))
        }

        checkButton = Button(requireContext()).apply {
            text = "检查激活状态"
            setPadding(32, 16, 32, 16)
            // Both buttons use FragmentClickListener and differ only by selector: 0 for the check
            // button, 1 for the reset button.
            setOnClickListener(FragmentClickListener(this@ActivationFragment, 0))
        }

        resetButton = Button(requireContext()).apply {
            text = "重置激活状态"
            setPadding(32, 16, 32, 16)
            setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.notification_color,
                ),
            )
            setOnClickListener(FragmentClickListener(this@ActivationFragment, 1))
        }

        container.addView(checkButton)
        container.addView(resetButton)
        container.addView(label)
        container.addView(deviceIdText)

        val notesText = TextView(requireContext()).apply {
            text = "激活说明:\n" +
                "• 如需激活，点击设备ID复制提供给开发者\n" +
                "• 捐赠5元可激活"
            textSize = 14f
            setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            setPadding(0, 32, 0, 16)
        }
        container.addView(notesText)
    }

    /**
     * 重置设备ID并重新显示
     */
    fun resetDeviceId() {
        try {
            // The isInitialized guard makes the method do nothing if it is called before
            // buildViews has created the box.
            if (::deviceIdText.isInitialized) {
                // 清除保存的设备ID，强制重新生成
                val prefs = membershipManager.prefs
                // Removing the stored "device_id" entry means the following getDeviceId call runs
                // without that saved value; apply() updates the in-memory preferences at once and
                // writes to disk asynchronously.
                prefs.edit().remove("device_id").apply()

                // 重新获取设备ID
                val deviceId = membershipManager.getDeviceId()
                val encryptedId = MembershipManager.encodeDeviceId(deviceId)
                deviceIdText.text = encryptedId
            }
        } catch (e: Exception) {
            // 异常处理
            if (::deviceIdText.isInitialized) {
                deviceIdText.text = "获取设备ID失败: ${e.message}"
            }
        }
    }

    /**
     * 统一布局处理
     */
    fun setupLayout(view: View) {
        try {
            // findViewById returns null when root_container is absent, in which case only a toast
            // is shown and no back button is added.
            val ll = view.findViewById<ConstraintLayout>(R.id.root_container)
            if (ll == null) {
                Toast.makeText(requireContext(), "布局初始化异常", Toast.LENGTH_SHORT).show()
                return
            }

            // 使用统一的LayoutSetup处理布局
            LayoutSetup.addBackButton(this, ll)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "返回按钮初始化失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    fun updateStatus() {
        try {
            // An active status paints the text dark green and shows the reset button; an inactive
            // one paints it dark red and removes the reset button from the layout with GONE.
            val active = membershipManager.isActivated()
            val status = membershipManager.getStatusText()
            statusText.text = status
            statusText.setTextColor(
                if (active) {
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.holo_green_dark,
                    )
                } else {
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.holo_red_dark,
                    )
                },
            )

            // 根据激活状态控制按钮显示
            if (active) {
                resetButton.visibility = View.VISIBLE
            } else {
                resetButton.visibility = View.GONE
            }
        } catch (e: Exception) {
            // 异常处理
            statusText.text = "状态检查失败: ${e.message}"
            statusText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.holo_red_dark,
                ),
            )
            // On failure the reset button is hidden too, so resetting is offered only after a
            // successful active check.
            resetButton.visibility = View.GONE
        }
    }
}
