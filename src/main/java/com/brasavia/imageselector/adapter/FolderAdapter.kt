/*
 * Shows one row per media folder, with its first item as the cover, its name and its item count,
 * and reports taps by row position through the constructor callback. setFolders replaces the whole
 * list. SelectorFragment keeps the same list, in the same order, in its own folders field, so each
 * reported position indexes that list too.
 */
package com.brasavia.imageselector.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.imageselector.R
import com.brasavia.imageselector.entry.Folder
import com.drabelia.mkbase.ext.loadImage

/**
 * 文件夹列表：封面（第一张）、名称、数量
 */
class FolderAdapter(private val onFolderClick: (Int) -> Unit) : RecyclerView.Adapter<FolderAdapter.Holder>() {

    private val folders = ArrayList<Folder>()

    fun setFolders(list: List<Folder>) {
        folders.clear()
        folders.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_folder, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val folder = folders[position]
        holder.name.text = folder.name
        holder.size.text = "${folder.images.size}"
        folder.images.firstOrNull()?.let { holder.image.loadImage(it.path) }
        // The position is read from adapterPosition when the row is tapped, not from the bind
        // position, so it stays current after changes; while a row is being removed it is -1,
        // which showFolder ignores.
        holder.itemView.setOnClickListener { onFolderClick(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = folders.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
        val name: TextView = view.findViewById(R.id.tv_folder_name)
        val size: TextView = view.findViewById(R.id.tv_folder_size)
    }
}
