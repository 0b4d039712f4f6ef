/*
 * Applies one text selection policy to text views. setTextIsSelectable turns selection on or off,
 * and a custom ActionMode callback refuses to open the menu when selection is disabled, strips
 * non-standard items when asked, and decides which clicks are consumed. The EditText, TextView and
 * SuperTextView versions share the same logic, and the Java helper forwards to the SuperTextView
 * one.
 */
package com.drabelia.mkbase.ext

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import com.coorchice.library.SuperTextView

/**
 * 控制 EditText 的文本选择行为（统一策略）。
 *
 * @param removeCustomItems 是否移除复制/剪切/粘贴/全选以外的菜单项，默认 false。
 * @param disableSelection 是否完全禁用文本选择/ActionMode，默认 false。
 */
fun android.widget.EditText.applySelectionPolicy(
    removeCustomItems: Boolean = false,
    disableSelection: Boolean = false
) {
    setTextIsSelectable(!disableSelection)
    // Assigning the callback replaces any earlier custom selection callback on this view, so a
    // later call with other flags overrides the previous policy.
    customSelectionActionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // When menu is null, nothing is removed, but the return value still follows
            // disableSelection.
            if (removeCustomItems && menu != null) {
                val copy = android.R.id.copy
                val cut = android.R.id.cut
                val paste = android.R.id.paste
                val selectAll = android.R.id.selectAll
                // IDs are collected first and removed afterwards, because removing items while
                // walking the indexes would shift later items down and skip some. For example,
                // from [copy, share, selectAll, translate] only share and translate are removed.
                val items = mutableListOf<Int>()
                for (i in 0 until menu.size()) {
                    val item = menu.getItem(i)
                    if (item.itemId != copy && item.itemId != cut && item.itemId != paste && item.itemId != selectAll) {
                        items.add(item.itemId)
                    }
                }
                items.forEach { menu.removeItem(it) }
            }
            // Returning false stops the action mode from starting, so with disableSelection set,
            // no selection menu appears.
            return !disableSelection
        }
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = !disableSelection
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            // Returning true marks the click as handled and suppresses the default action.
            // Standard items run normally unless selection is disabled. Other items are swallowed
            // when custom items are to be removed or selection is disabled; otherwise they follow
            // their own default handling.
            return when (item?.itemId) {
                android.R.id.copy,
                android.R.id.cut,
                android.R.id.paste,
                android.R.id.selectAll -> disableSelection
                else -> removeCustomItems || disableSelection
            }
        }
        // No state is kept per action mode, so there is nothing to clean up.
        override fun onDestroyActionMode(mode: ActionMode?) {}
    }
}

/**
 * 控制 TextView 的文本选择行为（统一策略）。
 *
 * @param removeCustomItems 是否移除复制/剪切/粘贴/全选以外的菜单项，默认 false。
 * @param disableSelection 是否完全禁用文本选择/ActionMode，默认 false。
 */
fun android.widget.TextView.applySelectionPolicy(
    removeCustomItems: Boolean = false,
    disableSelection: Boolean = false
) {
    setTextIsSelectable(!disableSelection)
    // Same callback as the EditText version. Because EditText is a TextView, which function runs
    // depends on the static type at the call site.
    customSelectionActionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            if (removeCustomItems && menu != null) {
                val copy = android.R.id.copy
                val cut = android.R.id.cut
                val paste = android.R.id.paste
                val selectAll = android.R.id.selectAll
                val items = mutableListOf<Int>()
                for (i in 0 until menu.size()) {
                    val item = menu.getItem(i)
                    if (item.itemId != copy && item.itemId != cut && item.itemId != paste && item.itemId != selectAll) {
                        items.add(item.itemId)
                    }
                }
                items.forEach { menu.removeItem(it) }
            }
            return !disableSelection
        }
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = !disableSelection
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return when (item?.itemId) {
                android.R.id.copy,
                android.R.id.cut,
                android.R.id.paste,
                android.R.id.selectAll -> disableSelection
                else -> removeCustomItems || disableSelection
            }
        }
        override fun onDestroyActionMode(mode: ActionMode?) {}
    }
}

/**
 * 控制 SuperTextView 的文本选择行为（统一策略）。
 *
 * @param removeCustomItems 是否移除复制/剪切/粘贴/全选以外的菜单项。
 * @param disableSelection 是否完全禁用文本选择/ActionMode。
 */
fun SuperTextView.applySelectionPolicy(
    removeCustomItems: Boolean,
    disableSelection: Boolean
) {
    setTextIsSelectable(!disableSelection)
    // Same callback as the EditText version, but here both flags must be passed explicitly.
    customSelectionActionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            if (removeCustomItems && menu != null) {
                val copy = android.R.id.copy
                val cut = android.R.id.cut
                val paste = android.R.id.paste
                val selectAll = android.R.id.selectAll
                val items = mutableListOf<Int>()
                for (i in 0 until menu.size()) {
                    val item = menu.getItem(i)
                    if (item.itemId != copy && item.itemId != cut && item.itemId != paste && item.itemId != selectAll) {
                        items.add(item.itemId)
                    }
                }
                items.forEach { menu.removeItem(it) }
            }
            return !disableSelection
        }
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = !disableSelection
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return when (item?.itemId) {
                android.R.id.copy,
                android.R.id.cut,
                android.R.id.paste,
                android.R.id.selectAll -> disableSelection
                else -> removeCustomItems || disableSelection
            }
        }
        override fun onDestroyActionMode(mode: ActionMode?) {}
    }
}

/**
 * 同 SuperTextView.applySelectionPolicy，供 Java 调用
 */
fun applySuperTextSelectionPolicy(view: SuperTextView, removeCustomItems: Boolean, disableSelection: Boolean) =
    view.applySelectionPolicy(removeCustomItems, disableSelection)
