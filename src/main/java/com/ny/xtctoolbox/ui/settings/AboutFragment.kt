package com.ny.xtctoolbox.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.tasks.BackgroundTask
import com.ny.xtctoolbox.databinding.FragmentAboutBinding
import com.ny.xtctoolbox.ui.home.HomeViewModel
import ui.LayoutSetup

/**
 * 关于界面
 * 显示应用名称、版本、捐赠列表和支付宝二维码
 */
class AboutFragment : Fragment() {

    lateinit var binding: FragmentAboutBinding
    lateinit var homeViewModel: HomeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAboutBinding.inflate(inflater, container, false)
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        LayoutSetup.addBackButton(this, binding.root)

        val context = requireContext()
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        binding.textAbout.text = "${homeViewModel.getAppName(context)}\n版本：$versionName"

        // 捐赠列表由配置加载任务填写
        homeViewModel.donations.observe(viewLifecycleOwner) { donation: String? ->
            binding.textDonation.text = donation
        }
        Thread(BackgroundTask(homeViewModel) { }).start()

        // 点击二维码全屏显示
        binding.alipayQrPreview.setOnClickListener(FragmentClickListener(this, 2))

        return binding.root
    }
}
