/*
 * Settings screen that shows a grid of tool buttons and runs the app's self-update flow: check for
 * a new version, ask the user, download with a progress dialog, then install. The fragment-scoped
 * HomeViewModel drives the flow. Each updateStatus value picks a toast or dialog, and each
 * downloadProgress value is written into the progress dialog through view tags that
 * showProgressDialog attaches. Installing builds an ACTION_VIEW intent for the APK; a
 * SecurityException on Android 8+ sends the user to the unknown-sources settings page, and a flag
 * or pending URI is stored for the result callback. The download-complete receiver is registered
 * in onCreateView and unregistered in onDestroyView.
 */
package com.ny.xtctoolbox.ui.settings

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.tasks.BackgroundTask

import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.templates.ButtonItem
import com.ny.xtctoolbox.templates.ToolGridBuilder
import com.ny.xtctoolbox.ui.home.DialogClickListener
import com.ny.xtctoolbox.ui.home.HomeViewModel

import ui.LayoutSetup
import ui.MembershipManager

import java.io.File

/**
 * The views, ViewModel, preferences and launchers are lateinit and only set in onCreateView, so
 * calling the update or install methods before that throws UninitializedPropertyAccessException.
 */
class SettingsFragment : Fragment() {

    lateinit var scrollContainer: LinearLayout
    lateinit var rootLayout: ConstraintLayout
    lateinit var homeViewModel: HomeViewModel
    lateinit var settingsPreferences: SharedPreferences

    lateinit var activityLauncher: ActivityResultLauncher<String>
    lateinit var unknownSourcesLauncher: ActivityResultLauncher<Intent>
    /**
     * Set by installApkFromUri just before it opens the unknown-sources settings page, so the URI
     * outlives that trip; nothing in this class clears it.
     */
    var pendingApkUri: Uri? = null
    /**
     * Set to true by installApk in the same situation; no URI is stored in that case, because the
     * APK path is fixed.
     */
    var waitingForInstallPermission = false

    /**
     * Non-null from showProgressDialog until a DOWNLOAD_COMPLETE or ERROR status dismisses it and
     * sets it to null; the progress observer finds its bar and text through this reference.
     */
    var progressDialog: AlertDialog? = null

    /**
     * Created together with the fragment, so the same instance is registered and later
     * unregistered.
     */
    val downloadReceiver = DownloadCompleteReceiver(this)

    /**
     * A null downloadUrl is mapped to "" and counts as blank; setting ERROR also makes the
     * observer close any open progress dialog.
     */
    fun startDownload() {
        val url = homeViewModel.downloadUrl ?: ""
        if (url.isBlank()) {
            homeViewModel.updateStatus.value = HomeViewModel.UpdateStatus.ERROR
            context?.let { Toast.makeText(it, "下载链接无效", Toast.LENGTH_SHORT).show() }
            return
        }
        // The download runs on a new plain thread, not on the main thread.
        Thread(BackgroundTask(url, 10, this)).start()
    }

    /**
     * Reads the fixed file nybox_update.apk from the public Downloads directory and checks that it
     * exists, can be read and is at least 1024 bytes; for example, a 500-byte file is rejected as
     * incomplete. Each failed check shows a toast and returns.
     */
    fun installApk() {
        val context = context ?: return
        try {
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val apkFile = File(downloadsDir, "nybox_update.apk")
            if (!apkFile.exists()) { Toast.makeText(context, "安装包文件不存在", Toast.LENGTH_SHORT).show(); return }
            if (!apkFile.canRead()) { Toast.makeText(context, "无法读取安装包文件", Toast.LENGTH_SHORT).show(); return }
            if (apkFile.length() < 1024) { Toast.makeText(context, "安装包文件损坏或不完整", Toast.LENGTH_SHORT).show(); return }
            val apkUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile)
                } catch (e: IllegalArgumentException) {
                    Toast.makeText(context, "FileProvider配置错误: ${e.message}", Toast.LENGTH_SHORT).show()
                    return
                }
            } else { Uri.fromFile(apkFile) }
            val installIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(apkUri, "application/vnd.android.package-archive")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The read grant lets the installer open the content URI; it is only added on the
                // versions where such a URI is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }
            }
            // Checking resolveActivity first avoids the ActivityNotFoundException that
            // startActivity throws when no app handles the archive MIME type.
            if (installIntent.resolveActivity(context.packageManager) != null) {
                startActivity(installIntent)
            } else {
                Toast.makeText(context, "没有找到可以安装APK的应用", Toast.LENGTH_SHORT).show()
            }
        } catch (e: SecurityException) {
            context.let {
                // From Android 8 each app needs its own "install unknown apps" permission, so this
                // opens that page for this package. The flag is set before launching, so the
                // SettingsResultCallback registered in onCreateView can see it when the user
                // returns.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val appPackageName = it.packageName
                    try {
                        val settingsIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        settingsIntent.data = Uri.parse("package:$appPackageName")
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        waitingForInstallPermission = true
                        unknownSourcesLauncher.launch(settingsIntent)
                        Toast.makeText(it, "请在设置中允许来源后返回以继续安装", Toast.LENGTH_LONG).show()
                    } catch (ex: Exception) {
                        Toast.makeText(it, "需要允许未知来源安装", Toast.LENGTH_LONG).show()
                    }
                } else {
                    // Before Android 8 there is no per-app settings page to send the user to, so
                    // only the error text is shown.
                    Toast.makeText(it, "权限不足，无法安装: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            Toast.makeText(context, "安装失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Builds the same installer intent as installApk but for a URI given by the caller, and skips
     * the file checks. It starts the intent through the given context rather than the fragment. On
     * a SecurityException it stores the URI instead of setting the flag.
     */
    fun installApkFromUri(context: android.content.Context, apkUri: Uri) {
        try {
            val installIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(apkUri, "application/vnd.android.package-archive")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }
            if (installIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(installIntent)
            } else {
                Toast.makeText(context, "没有找到可以安装APK的应用", Toast.LENGTH_SHORT).show()
            }
        } catch (e: SecurityException) {
            context.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val appPackageName = it.packageName
                    try {
                        val settingsIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        settingsIntent.data = Uri.parse("package:$appPackageName")
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // Stored before the settings page opens, so the result callback still has
                        // the same URI to retry with.
                        pendingApkUri = apkUri
                        unknownSourcesLauncher.launch(settingsIntent)
                        Toast.makeText(it, "请在设置中允许来源后返回以继续安装", Toast.LENGTH_LONG).show()
                    } catch (ex: Exception) {
                        Toast.makeText(it, "需要允许未知来源安装", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(it, "权限不足，无法安装: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            Toast.makeText(context, "安装失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns early when a dialog is already showing, so repeated DOWNLOADING emissions do not
     * stack dialogs. The dialog cannot be cancelled, so it closes only on a DOWNLOAD_COMPLETE or
     * ERROR status.
     */
    fun showProgressDialog() {
        if (progressDialog?.isShowing == true) {
            return
        }
        val context = context ?: return
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(40, 30, 40, 10)
        val title = TextView(context)
        title.text = "正在下载更新..."
        title.textSize = 16f
        title.setTextColor(ContextCompat.getColor(context, android.R.color.black))
        // The horizontal style gives a determinate bar; its max of 100 matches the percent clamp
        // in the progress observer.
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        progressBar.max = 100
        progressBar.progress = 0
        val text = TextView(context)
        text.text = "0%"
        text.textSize = 14f
        text.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray))
        text.setPadding(0, 8, 0, 0)
        root.addView(title)
        root.addView(progressBar)
        root.addView(text)
        val builder = AlertDialog.Builder(context)
        builder.setView(root)
        builder.setCancelable(false)
        progressDialog = builder.create()
        progressDialog?.show()
        // 进度条和百分比文本挂在 decorView 的 tag 上，供进度回调更新
        progressDialog?.window?.decorView?.setTag(R.id.progress_bar_tag, progressBar)
        progressDialog?.window?.decorView?.setTag(R.id.progress_text_tag, text)
    }

    /**
     * Inflates the layout, gets the ViewModel and builds the button grid. It then attaches the
     * status and progress observers, registers both result launchers and registers the broadcast
     * receiver before returning the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.template4_scrollable_list_with_back, container, false)
        rootLayout = view.findViewById<ConstraintLayout>(R.id.rootLayout)
        scrollContainer = view.findViewById<LinearLayout>(R.id.scrollContainer)

        settingsPreferences = requireContext().getSharedPreferences("app_settings", android.content.Context.MODE_PRIVATE)

        // ViewModelProvider(this) scopes the ViewModel to this fragment, so its status and
        // progress values belong to this screen only.
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        // The returned manager is not kept here.
        MembershipManager.factory.getManager(requireContext())

        LayoutSetup.addBackButton(this, rootLayout)

        val context = requireContext()
        // 1. 创建 ButtonItem 列表
        val toolButtons = listOf(
            ButtonItem(
                "检查更新",
                ::checkForUpdates
            ),
            ButtonItem(
                "快速启动",
                QuickStartAction(this)
            ),
            ButtonItem(
                "激活",
                ::showActivationDialog
            ),
            ButtonItem(
                "关于",
                ::showAboutDialog
            ),
            ButtonItem(
                "显示大小",
                ::showDisplaySizeDialog
            )
        )

        // 2. 使用 ToolGridBuilder 构建按钮网格
        val builder = ToolGridBuilder("settings_fragment")
        builder.initPreferences(context)
        val gridView = builder.createLinearLayout(context, toolButtons)

        // 3. 设置布局参数并加入滚动容器
        gridView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        scrollContainer.addView(gridView)

        val owner = viewLifecycleOwner
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed; null and
        // any status not listed fall through to the empty else branch.
        homeViewModel.updateStatus.observe(owner) { status: HomeViewModel.UpdateStatus? ->
            when (status) {
                HomeViewModel.UpdateStatus.CHECKING -> {
                    Toast.makeText(this.context, "正在检查更新...", Toast.LENGTH_SHORT).show()
                }

                HomeViewModel.UpdateStatus.UPDATE_AVAILABLE -> {
                    this.context?.let { ctx ->
                        val builder = AlertDialog.Builder(ctx)
                        builder.setTitle("发现新版本")
                        builder.setMessage("是否下载并安装新版本？")
                        builder.setPositiveButton(
                            "确定",
                            DialogClickListener(this, 2, ctx)
                        )
                        // A null listener on the negative button just closes the dialog.
                        builder.setNegativeButton("取消", null)
                        builder.show()
                    }
                }

                // DOWNLOADING may arrive more than once; showProgressDialog ignores the repeats
                // while its dialog is showing.
                HomeViewModel.UpdateStatus.DOWNLOADING -> showProgressDialog()
                // Any exception from dismiss is swallowed, and the reference is cleared anyway, so
                // a later download builds a fresh dialog.
                HomeViewModel.UpdateStatus.DOWNLOAD_COMPLETE -> {
                    try {
                        progressDialog?.dismiss()
                    } catch (e: Exception) { /* ignore */
                    }
                    progressDialog = null
                    // 弹本地对话框
                    this.context?.let { ctx ->
                        // 1. 创建自定义布局 (垂直线性)
                        val dialogLayout = LinearLayout(ctx).apply {
                            orientation = LinearLayout.VERTICAL
                            setPadding(40, 30, 40, 10)
                        }

                        // 2. 文件路径文本
                        val pathText = TextView(ctx).apply {
                            // The text names the same fixed file that installApk reads.
                            text = "下载完成，目录：/sdcard/Download/nybox_update.apk\n是否安装？"
                            textSize = 15f
                            setTextColor(ContextCompat.getColor(ctx, android.R.color.black))
                        }

                        // 3. 复选框：删除下载文件（默认不勾选）
                        val checkDelete = CheckBox(ctx).apply {
                            text = "安装后删除下载文件"
                            isChecked = false
                            setTextColor(ContextCompat.getColor(ctx, android.R.color.black))
                        }

                        // 4. 添加到布局并设置给对话框
                        dialogLayout.addView(pathText)
                        dialogLayout.addView(checkDelete)

                        // 5. 创建对话框
                        val builder = AlertDialog.Builder(ctx)
                        builder.setTitle("安装确认")
                        builder.setView(dialogLayout)
                        // The listener receives the checkbox itself rather than its current value,
                        // so it sees whatever state the box has when the user confirms.
                        builder.setPositiveButton("确定", DialogClickListener(checkDelete, 3, this))
                        builder.setNegativeButton("取消", null)
                        builder.show()
                    }
                }

                // ERROR only closes the progress dialog; any message to the user comes from
                // whoever set the status, such as startDownload's toast.
                HomeViewModel.UpdateStatus.ERROR -> {
                    try {
                        progressDialog?.dismiss()
                    } catch (e: Exception) { /* ignore */
                    }
                    progressDialog = null
                }

                else -> {
                    // ignore
                }
            }
        }

        homeViewModel.downloadProgress.observe(viewLifecycleOwner) { progress: Int? ->
            val value = progress!!
            // Does nothing while no progress dialog is open, because progressDialog is null
            // outside a download.
            progressDialog?.window?.decorView?.let { decorView ->
                // 取出进度对话框上挂的 tag
                val progressBarTag = decorView.getTag(R.id.progress_bar_tag)
                val progressTextTag = decorView.getTag(R.id.progress_text_tag)

                // 安全类型转换
                val progressBar = progressBarTag as? ProgressBar
                val progressText = progressTextTag as? TextView

                progressBar?.progress = value.coerceAtMost(100)
                progressText?.text = "${value.coerceAtMost(100)}%"
            }
        }

        // The RequestPermission contract takes a permission name and returns whether it was
        // granted. Both launchers use SettingsResultCallback and are told apart by its second
        // argument.
        activityLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), SettingsResultCallback(this, 0))
        unknownSourcesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsResultCallback(this, 1))

        this.context?.let {
            // Registered on the context rather than on the view, so it must be paired with the
            // unregister call in onDestroyView.
            val intentFilter = IntentFilter("android.intent.action.DOWNLOAD_COMPLETE")
            it.registerReceiver(downloadReceiver, intentFilter)
        }

        return view
    }

    /** 检查更新（设置按钮与 MainActivity 快速启动共用） */
    fun checkForUpdates() {
        // CHECKING is set first, so its toast appears before the background check starts. When an
        // update exists and remoteVersion is known, the result is handled on another new thread;
        // otherwise it is posted to the UI thread and dropped if the fragment has no activity.
        homeViewModel.updateStatus.value = HomeViewModel.UpdateStatus.CHECKING
        Thread(BackgroundTask(homeViewModel) { updateAvailable: Boolean ->
            if (updateAvailable && homeViewModel.remoteVersion != null) {
                Thread(UpdateCheckRunnable(updateAvailable, this)).start()
            } else {
                activity?.runOnUiThread(UpdateCheckRunnable(0, this))
            }
        }).start()
    }

    /**
     * Each of these three dialogs is opened by a new action object built with this fragment on
     * every call.
     */
    fun showActivationDialog() = OpenActivationAction(this).invoke()

    fun showAboutDialog() = OpenAboutAction(this).invoke()

    fun showDisplaySizeDialog() = DisplaySizeAction(this).invoke()

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView, so the receiver does not outlive this
        // fragment's view.
        context?.unregisterReceiver(downloadReceiver)
    }
}
