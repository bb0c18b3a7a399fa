/*
 * Shows a dialog with a count read from private shared preferences, then attaches listeners to its
 * increment, tap area and reset views, each sharing the count text and preferences.
 */
package com.ny.xtctoolbox.ui.tools

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ny.xtctoolbox.R

/**
 * The fragment must be attached when this runs, because requireContext and requireActivity throw
 * otherwise.
 */
internal class ElectronicFishAction(private val target: ToolsFragment) : () -> Unit {
    override fun invoke() {
        val dialogView = LayoutInflater.from(target.requireContext()).inflate(R.layout.dialog_merit, null as ViewGroup?)

        val tapButton = dialogView.findViewById(R.id.merit_area) as TextView
        val countText = dialogView.findViewById(R.id.tv_merit_count) as TextView

        val incrementButton = dialogView.findViewById(R.id.btn_merit_increment) as Button
        val resetButton = dialogView.findViewById(R.id.btn_merit_reset) as Button

        val prefs = target.requireActivity().getSharedPreferences("electronic_fish", Context.MODE_PRIVATE)

        // Shows 0 until a count has been saved.
        countText.text = prefs.getInt("merit_count", 0).toString()

        val meritDialog = AlertDialog.Builder(target.requireContext())
            .setView(dialogView)
            .setNegativeButton("关闭", null)
            .create()

        // Both listeners get the same views and preferences and differ only in the last argument,
        // 0 here and 1 for the tap area.
        incrementButton.setOnClickListener(DialogActionListener(target, tapButton, countText, prefs, 0))
        tapButton.setOnClickListener(DialogActionListener(target, tapButton, countText, prefs, 1))
        resetButton.setOnClickListener(ToolActionListener(target, countText, prefs))
        meritDialog.show()
    }
}
