package com.ny.xtctoolbox.ui.activities

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.databinding.FragmentActivitiesBinding
import com.ny.xtctoolbox.templates.ButtonItem
import com.ny.xtctoolbox.templates.ToolGridBuilder
import ui.LayoutSetup

class ActivitiesFragment : Fragment() {

    var binding: FragmentActivitiesBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentActivitiesBinding.inflate(inflater, container, false)
        val root: View = binding!!.root

        val ctx = requireContext()
        val items = mutableListOf<ButtonItem>()

        items.add(ButtonItem("启动自定义活动") {
            val dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_custom_activity, null)
            val etName: EditText = dialogView.findViewById(R.id.editActivityName)!!
            AlertDialog.Builder(context)
                .setTitle("输入活动名称")
                .setView(dialogView)
                .setPositiveButton("启动", ActivityStartClickListener(etName, this, ctx))
                .setNegativeButton("取消", null)
                .show()
        })

        val gridBuilder = ToolGridBuilder("activities_fragment")
        gridBuilder.initPreferences(ctx)
        val gridView = gridBuilder.createLinearLayout(ctx, items)
        // Swap the placeholder grid from the layout for the generated button grid
        val oldGridParent = binding!!.gridActivities.parent as ViewGroup
        val index = oldGridParent.indexOfChild(binding!!.gridActivities)
        oldGridParent.removeView(binding!!.gridActivities)
        gridView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        oldGridParent.addView(gridView, index)

        LayoutSetup.addBackButton(this, binding!!.root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
