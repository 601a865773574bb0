package com.evvemex.supportedclass;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The makeup screen's sticker gallery: one square thumbnail (an ImageView built in code) per
 * drawable, in the order given, so an item's position indexes the caller's parallel sticker array.
 * The boolean the caller passes is kept out of use; nothing in the caller gives it a meaning.
 */
public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.Holder> {

	private final Context context;
	private final int[] drawables;

	public StickersAdapter(Context context, int[] drawables, boolean unused) {
		this.context = context;
		this.drawables = drawables;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (70 * density);
		int pad = (int) (5 * density);
		ImageView image = new ImageView(context);
		image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
		image.setPadding(pad, pad, pad, pad);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return new Holder(image);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		((ImageView) holder.itemView).setImageResource(drawables[position]);
	}

	@Override
	public int getItemCount() {
		return drawables.length;
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(ImageView view) {
			super(view);
		}
	}
}
