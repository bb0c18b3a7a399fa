/*
 * Stores one app-wide layout choice, from three modes, as an int in a private SharedPreferences
 * file. init must be called first. Until then, reads return TWO_COLUMN and writes are silently
 * dropped. switchToNextMode reads the current mode, moves it one step along a fixed cycle, and
 * saves the result.
 */
package com.ny.xtctoolbox.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * 显示模式管理器，用于管理应用程序的显示模式偏好设置
 */
object DisplayModeManager {
    
    private const val PREFS_NAME = "display_mode_prefs"
    private const val KEY_DISPLAY_MODE = "display_mode"
    
    /**
     * value is the int that gets saved, so renumbering the entries changes how modes already
     * stored are read back.
     */
    enum class DisplayMode(val value: Int, val displayName: String) {
        GRID_3X3(0, "九宫格"),
        TWO_COLUMN(1, "两列列表"),
        SINGLE_COLUMN(2, "单列列表")
    }
    
    private var sharedPreferences: SharedPreferences? = null
    
    /**
     * 初始化显示模式管理器
     * @param context 应用上下文
     */
    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    
    /**
     * 获取当前显示模式
     * @return 当前的显示模式
     */
    fun getCurrentDisplayMode(): DisplayMode {
        val modeValue = sharedPreferences?.getInt(KEY_DISPLAY_MODE, DisplayMode.TWO_COLUMN.value) 
            ?: DisplayMode.TWO_COLUMN.value
        
        // A stored int that matches no entry, for example 7, falls back to TWO_COLUMN.
        return DisplayMode.values().find { it.value == modeValue } ?: DisplayMode.TWO_COLUMN
    }
    
    /**
     * 设置显示模式
     * @param mode 要设置的显示模式
     */
    fun setDisplayMode(mode: DisplayMode) {
        // apply() writes to disk in the background, but getInt sees the new value right away.
        sharedPreferences?.edit()?.putInt(KEY_DISPLAY_MODE, mode.value)?.apply()
    }
    
    /**
     * 循环切换显示模式（每次按照九宫格->两列列表->单列列表循环）
     * @return 切换后的显示模式
     */
    fun switchToNextMode(): DisplayMode {
        val currentMode = getCurrentDisplayMode()
        // Example: stored 2 is SINGLE_COLUMN, which becomes GRID_3X3, so 0 is saved.
        val nextMode = when (currentMode) {
            DisplayMode.GRID_3X3 -> DisplayMode.TWO_COLUMN
            DisplayMode.TWO_COLUMN -> DisplayMode.SINGLE_COLUMN
            DisplayMode.SINGLE_COLUMN -> DisplayMode.GRID_3X3
        }
        setDisplayMode(nextMode)
        return nextMode
    }

    
    /**
     * 获取所有可用的显示模式
     * @return 所有可用的显示模式列表
     */
    fun getAllDisplayModes(): List<DisplayMode> {
        return DisplayMode.values().toList()
    }
}
