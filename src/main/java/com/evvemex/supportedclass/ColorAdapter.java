package com.evvemex.supportedclass;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The makeup screen's colour gallery: one square swatch (a View whose background is the colour)
 * per entry of the palette, so an item's position indexes the palette. The boolean the caller
 * passes is kept out of use; nothing in the caller gives it a meaning.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {

	private final Context context;
	private final int[] colors;

	public ColorAdapter(Context context, int[] colors, boolean unused) {
		this.context = context;
		this.colors = colors;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (70 * density);
		int gap = (int) (5 * density);
		View swatch = new View(context);
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size - 2 * gap, size - 2 * gap);
		params.setMargins(gap, gap, gap, gap);
		swatch.setLayoutParams(params);
		return new Holder(swatch);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.itemView.setBackgroundColor(colors[position]);
	}

	@Override
	public int getItemCount() {
		return colors.length;
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View view) {
			super(view);
		}
	}
}
