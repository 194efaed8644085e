/*
 * Binds ContentItem entries to RecyclerView rows. The category string given at construction
 * decides the layout, image loading and what a tap does. The holidays, anyamuhurt and festivals
 * categories inflate list_item_noimage and skip Picasso; all others use list_item with an image
 * loaded from the item's URL. A tap opens the item's URL through a chooser for hindutvadarshan,
 * does nothing for festivals, and otherwise starts ListDetailsActivity with the item's fields.
 */
package gallanix.odia.oriya.calendar.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import gallanix.odia.oriya.calendar.R;
import gallanix.odia.oriya.calendar.activity.ListDetailsActivity;

/**
 * Adapter for a list of content items
 *
 */
public class ListItemAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<ContentItem> items;

    /**
     * Compared case-insensitively. A null category matches no name, so it gets the image layout
     * and the details screen.
     */
    private String category;

    public ListItemAdapter(List<ContentItem> items, String category, Context context) {
        this.items = items;
        this.category = category;
        this.context = context;
    }//EoM

    @Override
    public int getItemCount() {
        return items.size();
    }//EoM

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns an ItemViewHolder.
        bindHolder((ItemViewHolder) holder, position);
    }//EoM

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }//EoM

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View rootView;
        if("holidays".equalsIgnoreCase(category) || "anyamuhurt".equalsIgnoreCase(category) || "festivals".equalsIgnoreCase(category)){
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_noimage, parent, false);
        } else {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        }
        return new ItemViewHolder(rootView);
    }//EoM

    // Bind content item to ViewHolder
    public void bindHolder(ItemViewHolder itemHolder, int position) {
        final ContentItem item = items.get(position);

        // Load content into text
        if(item.getDescription() != null && !item.getDescription().isEmpty()) {
            // Rewrites inline color spans into font tags, which Html.fromHtml renders as text
            // color. For example, span style="color: #ff0000;" becomes font color="#ff0000": the
            // leading space and trailing semicolon are dropped, and each closing span becomes a
            // closing font. The second replacement removes every semicolon-quote pair in the text,
            // not only those inside style attributes.
            String strippedText = item.getDescription().replace("<span style=\"color:", "<font color=\"")
                    .replace(";\"", "\"").replace("<font color=\" #", "<font color=\"#")
                    .replace("</span>", "</font>");
            SpannableString spannableString;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                spannableString = new SpannableString(Html.fromHtml(strippedText, Html.FROM_HTML_MODE_LEGACY));
            }else{
                spannableString = new SpannableString(Html.fromHtml(strippedText));
            }
            // Both branches parse HTML and cover the whole result with the shared font span, so
            // descriptions and titles render alike.
            itemHolder.titleView.setText(PanchangApplication.getFontSpan().applyTo(this.context,
                    spannableString));


        } else {
            String strippedText = item.getTitle();
            SpannableString spannableString;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                spannableString = new SpannableString(Html.fromHtml(strippedText, Html.FROM_HTML_MODE_LEGACY));
            }else{
                spannableString = new SpannableString(Html.fromHtml(strippedText));
            }
            itemHolder.titleView.setText(PanchangApplication.getFontSpan().applyTo(this.context,
                    spannableString));
        }

        if(!"holidays".equalsIgnoreCase(category) && !"anyamuhurt".equalsIgnoreCase(category)
                && !"festivals".equalsIgnoreCase(category)) {
            // Shows progress_animation while loading and default_image if the load fails.
            // imageView is touched only for categories that inflate list_item.
            Picasso.with(context)
                    .load(item.getImageUrl())
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.default_image)
                    .into(itemHolder.imageView);
        }

        // No listener is set for festivals, so its rows ignore taps.
        if("festivals".equalsIgnoreCase(category)) {
            // Do nothing
        } else {
            itemHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("hindutvadarshan".equalsIgnoreCase(category)) {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                        // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an
                        // Activity. The chooser intent is what actually starts, so it carries the
                        // flag too.
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        viewIntent.setData(Uri.parse(item.getUrl()));
                        Intent chooserIntent = Intent.createChooser(viewIntent, "Open With");
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(chooserIntent);
                    } else if ("festivals".equalsIgnoreCase(category)) {
                        // Do Nothing
                    } else {
                        Intent listDetailsIntent = new Intent(context, ListDetailsActivity.class);
                        listDetailsIntent.putExtra("title", item.getTitle());
                        listDetailsIntent.putExtra("content", item.getContent());
                        listDetailsIntent.putExtra("url", item.getUrl());
                        listDetailsIntent.putExtra("image_url", item.getImageUrl());
                        listDetailsIntent.putExtra("user_choice", category);
                        // setFlags replaces all existing flags with NEW_TASK alone, which starting
                        // from a non-Activity context requires.
                        listDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(listDetailsIntent);
                    }
                }
            });
        }
    }//EoM

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView imageView;
        public RelativeLayout rowLayout;

        /**
         * Looks up the three views once when the row is created, so bindHolder reuses them on
         * every rebind.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            rowLayout = (RelativeLayout)itemView.findViewById(R.id.relative_layout);
        }

    }//EoC
}//EoC
