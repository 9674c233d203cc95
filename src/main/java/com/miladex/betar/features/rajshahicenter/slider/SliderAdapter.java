/*
 * Feeds the image slider from a list of SliderData, drawing each slide's image and title from
 * resource ids. A tap on the image becomes either a mail chooser or a browser launch, depending on
 * the slide's action type. setSliders replaces the contents and refreshes the slider. The Context
 * captured when a holder is created is reused by binding and by both launch helpers, so they
 * depend on onCreateViewHolder having run first.
 */
package com.miladex.betar.features.rajshahicenter.slider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.miladex.betar.R;
import com.miladex.betar.features.a.a.SliderData;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public final class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder; it is null until the first holder is created.
     */
    private Context context;

    /**
     * Owned list; setSliders copies elements in, so later changes to the caller's list appear only
     * after another setSliders call.
     */
    private List<SliderData> sliderItems = new ArrayList<>();

    public final void setSliders(List<SliderData> sliderlist) {
        sliderItems.clear();
        sliderItems.addAll(sliderlist);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sliderItems.size();
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        // Overwritten on every holder creation with the current parent's context.
        this.context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_slider, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SliderViewHolder viewHolder, int position) {
        final SliderData sliderData = sliderItems.get(position);
        viewHolder.getImage().setImageResource(sliderData.getSliderImageId());
        // The title is stored as a string resource id and resolved through the captured context.
        viewHolder.getTitle().setText(context.getString(sliderData.getSliderStringId()));

        // Any action type other than 1 or 2 leaves the tap with no effect.
        viewHolder.getImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // 1 opens the mail chooser, 2 opens the link in a browser
                if (sliderData.getActionType() == 1) {
                    sendMail(sliderData.getActionUrl());
                } else if (sliderData.getActionType() == 2) {
                    openUrl(sliderData.getActionUrl());
                }
            }
        });
    }

    private void openUrl(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK lets the launch work from the parent's context without relying on it being an
        // Activity.
        context.startActivity(intent);
    }

    private void sendMail(String email) {
        String[] to = new String[]{email};
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Only the recipient and subject are filled in; the body is left for the user to write.
        intent.setData(Uri.parse("mailto:"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(
                Intent.EXTRA_SUBJECT,
                "From Bangladesh Betar Android App"
        );

        // A chooser makes the user pick a mail app on each send; it is started in a new task for
        // the same context reason as openUrl.
        Intent emailChooser = Intent.createChooser(intent, "Send mail...");
        emailChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivities(new Intent[]{emailChooser});
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(
                    context,
                    "There is no email client installed.",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    public static final class SliderViewHolder extends SliderViewAdapter.ViewHolder {
        private AppCompatImageView image;
        private AppCompatTextView title;

        /**
         * Both child views are looked up once per holder, so binding only has to set their
         * content.
         */
        public SliderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivSlider);
            title = itemView.findViewById(R.id.tvSlider);
        }

        public final AppCompatImageView getImage() {
            return image;
        }

        public final AppCompatTextView getTitle() {
            return title;
        }
    }
}
