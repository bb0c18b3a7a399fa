package com.ny.xtctoolbox.ui.home

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.databinding.FragmentHomeBinding
import com.ny.xtctoolbox.templates.ButtonItem
import com.ny.xtctoolbox.templates.ToolGridBuilder
import com.ny.xtctoolbox.utils.ApiRequestHelper
import com.ny.xtctoolbox.utils.ShellCommandExecutor
import ui.ViewClickListener

/**
 * 主界面（命令）：预设命令、修改DPI、公告、设备信息、无障碍服务管理、自定义Toast、
 * Shell命令界面、其他界面的入口和退出
 */
class HomeFragment : Fragment() {

    lateinit var homeViewModel: HomeViewModel
    var binding: FragmentHomeBinding? = null

    // 设备信息：标题 to 系统属性
    val deviceProperties = listOf(
        "设备型号" to "ro.product.model",
        "品牌" to "ro.product.brand",
        "安卓版本" to "ro.build.version.release",
        "SDK版本" to "ro.build.version.sdk",
        "系统版本" to "ro.build.display.id",
        "序列号" to "ro.serialno"
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root = binding!!.root
        val context = requireContext()

        // 命令输出
        val tvOutput = TextView(context).apply {
            setTextColor(Color.WHITE)
            setPadding(16, 16, 16, 16)
        }
        binding!!.linearContainer.addView(tvOutput)
        homeViewModel.commandOutput.observe(viewLifecycleOwner) { tvOutput.text = it }

        val items = mutableListOf<ButtonItem>()
        for ((command, title) in homeViewModel.commands) {
            items.add(ButtonItem(title) { executeCommand(command) })
        }
        items.add(ButtonItem("修改DPI") {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_change_dpi, null)
            val editTextDpi = dialogView.findViewById<EditText>(R.id.editTextDpi)!!
            AlertDialog.Builder(context)
                .setTitle("修改DPI")
                .setView(dialogView)
                .setPositiveButton("确定", DialogActionListener(editTextDpi, this, context, 0))
                .setNegativeButton("取消", null)
                .show()
        })
        items.add(ButtonItem("公告") { loadAnnouncementFromUrl(homeViewModel.primaryDataUrl, false) })
        items.add(ButtonItem("设备信息") { showDeviceInfo(context) })
        items.add(ButtonItem("无障碍服务") {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_accessibility_manager, null)
            populateList(context, dialogView.findViewById<LinearLayout>(R.id.llServiceList)!!, this)
            AlertDialog.Builder(context)
                .setTitle("无障碍服务")
                .setView(dialogView)
                .setNegativeButton("关闭", null)
                .show()
        })
        items.add(ButtonItem("自定义Toast") {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_toast, null)
            val editTextToast = dialogView.findViewById<EditText>(R.id.editTextToast)!!
            AlertDialog.Builder(context)
                .setTitle("自定义Toast")
                .setView(dialogView)
                .setPositiveButton("显示", DialogClickListener(editTextToast, 0, context))
                .setNegativeButton("取消", null)
                .show()
        })
        items.add(ButtonItem("执行Shell命令") { findNavController().navigate(R.id.shellCommandFragment) })
        for ((id, title) in listOf(R.id.toolsFragment to "工具", R.id.activitiesFragment to "活动",
                R.id.webViewFragment to "网页", R.id.settingsFragment to "设置")) {
            items.add(ButtonItem(title) { findNavController().navigate(id) })
        }
        items.add(ButtonItem("退出") { ViewClickListener(1, this).onClick(root) })

        val gridBuilder = ToolGridBuilder("home_fragment")
        gridBuilder.initPreferences(context)
        binding!!.linearContainer.addView(gridBuilder.createLinearLayout(context, items))
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // 以root执行命令，输出显示在主界面
    fun executeCommand(command: String) {
        ShellCommandExecutor.execute({ _, output ->
            homeViewModel.commandOutput.value = output
        }, requireContext(), command, true)
    }

    fun loadAnnouncementFromUrl(url: String, isFallback: Boolean) {
        ApiRequestHelper.executeGetRequest(url, null, AnnouncementCallback(this, isFallback))
    }

    // 逐项用getprop读取系统属性；点一行复制该值，"复制全部"复制所有
    fun showDeviceInfo(context: Context) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_device_info, null)
        val infoContainer = dialogView.findViewById<LinearLayout>(R.id.infoContainer)!!
        val values = ArrayList<Pair<String, String>>()
        for ((index, property) in deviceProperties.withIndex()) {
            val label = property.first
            values.add(label to "")
            val row = TextView(context).apply {
                text = "$label: 加载中..."
                setTextColor(Color.BLACK)
                setBackgroundColor(Color.parseColor("#F0F0F0"))
                setPadding(16, 16, 16, 16)
            }
            infoContainer.addView(row)
            ShellCommandExecutor.execute({ success, output ->
                values[index] = label to output
                val value = if (success && output.isNotEmpty()) output else "未获取到值"
                row.text = "$label: $value"
                row.setOnClickListener(CopyValueClickListener(value, this, context, label, row))
            }, context, "getprop ${property.second}", false)
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle("设备信息")
            .setView(dialogView)
            .setPositiveButton("复制全部", null)
            .setNegativeButton("关闭", null)
            .show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(HomeClickListener(context, 0, values))
    }

    companion object {
        fun showAnnouncements(fragment: HomeFragment, list: ArrayList<AnnouncementItem>) {
            AlertDialog.Builder(fragment.requireContext())
                .setTitle("公告")
                .setItems(list.map { it.title }.toTypedArray(), DialogClickListener(fragment, 1, list))
                .setNegativeButton("关闭", null)
                .show()
        }

        // 列出已安装的无障碍服务（按应用名排序），点一行启用或禁用
        fun populateList(context: Context, list: LinearLayout, fragment: HomeFragment) {
            ShellCommandExecutor.execute({ _, output ->
                val enabled = output.split(":").mapNotNull { ComponentName.unflattenFromString(it) }
                val pm = context.packageManager
                val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                val items = manager.installedAccessibilityServiceList.map {
                    val info = it.resolveInfo.serviceInfo
                    val component = ComponentName(info.packageName, info.name)
                    AccessibilityServiceItem(info.applicationInfo.loadLabel(pm).toString(),
                        it.resolveInfo.loadLabel(pm).toString(), component.flattenToString(), component in enabled)
                }.sortedBy { it.appLabel }
                list.removeAllViews()
                for (item in items) {
                    list.addView(TextView(context).apply {
                        text = "${item.appLabel} - ${item.serviceLabel}\n${if (item.enabled) "已启用" else "未启用"}"
                        setTextColor(Color.BLACK)
                        setPadding(16, 16, 16, 16)
                        setOnClickListener(AccessibilityToggleListener(item, fragment, list, context))
                    })
                }
            }, context, "settings get secure enabled_accessibility_services", true)
        }
    }
}
