/*
 * Shows radio channels in a RecyclerView, one row per RadioData with its channel name and a play
 * or pause icon chosen from isPlaying. setRadioList swaps in a whole new list and redraws every
 * row. onCreateViewHolder inflates a row and keeps the parent's context, which onBindViewHolder
 * then hands to Glide for the icon. A row tap passes only its adapter position to the
 * OnRadioClickListener given at construction.
 */
package com.miladex.betar.features.rajshahicenter.slider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miladex.betar.R
import com.miladex.betar.features.a.a.RadioData
import com.bumptech.glide.Glide

class RadioListAdapter(private val radioItemClickListener: OnRadioClickListener) :
        RecyclerView.Adapter<RadioListAdapter.RadioItemViewHolder>() {

    private var radioList: List<RadioData> = emptyList()
    /**
     * Assigned in every onCreateViewHolder call, so onBindViewHolder can use it only after at
     * least one holder has been created.
     */
    lateinit var context: Context

    fun setRadioList(radioList: List<RadioData>) {
        this.radioList = radioList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return radioList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioItemViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_radio, parent, false)
        return RadioItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RadioItemViewHolder, position: Int) {
        val radio = radioList[position]
        val image = if (radio.isPlaying) R.drawable.pause else R.drawable.play
        Glide.with(context).load(image).into(holder.playPauseButton)
        holder.channelName.text = radio.channelName
        // The lambda keeps the position from bind time, so the listener gets an index into the
        // list as it stood then, not a RadioData.
        holder.itemView.setOnClickListener { v -> radioItemClickListener.onRadioClick(position) }
    }

    class RadioItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val playPauseButton: ImageView = itemView.findViewById(R.id.playPauseButton)
        val channelName: TextView = itemView.findViewById(R.id.channelName)

    }

    interface OnRadioClickListener {
        fun onRadioClick(position: Int)
    }

}
