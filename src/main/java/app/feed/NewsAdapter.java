/*
 * Binds a list of mixed elements to a RecyclerView. getItemViewType picks a link row for each
 * NewsItem and a title row for anything else, and onCreateViewHolder and onBindViewHolder both
 * follow that choice. Link rows show a button whose drawable depends on the favorite value, either
 * a named drawable or the item name, and an overflow control. Tapping the row opens WebActivity
 * with the item's title and URL. Tapping the button reports the row to ItemActionListener. The
 * overflow records the item id in selectedItemId before opening a one-entry context menu.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.diariospanama.R;
import com.shared.activities.WebActivity;
import com.shared.database.NewsContract;

import java.util.List;
import java.util.Objects;

import app.model.NewsItem;

/**
 * Shows a mixed list: NewsItem elements become link rows, and any other element becomes a title
 * row showing its toString(), or nothing for null.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any value other than HOLDER_TITLE inflates a link row.
     */
    private static final int HOLDER_STANDARD = 0;
    private static final int HOLDER_TITLE = 1;

    /**
     * Used to load drawables, start WebActivity and reach the content resolver, for as long as the
     * adapter lives.
     */
    private final Context context;
    /**
     * May be null, in which case dispatchItemClick ignores button taps.
     */
    private final ItemActionListener listener;
    /**
     * Raw list whose elements may be NewsItem, any other object, or null; getItemCount calls
     * size() on it, so the list itself must not be null.
     */
    private List items;
    /**
     * The item id recorded by triggerContextMenu.
     */
    private int selectedItemId;

    public NewsAdapter(Context context, ItemActionListener listener, List items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    /**
     * Receives button taps on a link row with the position captured at bind time, the item id, and
     * whether the item was bound as a favorite.
     */
    public interface ItemActionListener {
        void onItemAction(int position, int id, boolean isFavorite);
    }

    /**
     * Returns the id from the most recent overflow tap, or 0 if none has happened yet; the value
     * is not cleared when the menu closes.
     */
    public int getSelectedItemId() {
        return selectedItemId;
    }

    private void setSelectedItemId(int selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    /**
     * Falls back to an empty string when the element is null, has an empty name, is not a NewsItem
     * so the cast fails, or the position is out of range, for example -1.
     */
    private String getTitle(int position){
        try{
            NewsItem item = (NewsItem) items.get(position);
            return (item != null && !TextUtils.isEmpty(item.getName())) ?
                    item.getName() : "";
        }catch(Exception ignored){
            return "";
        }
    }

    /**
     * Has two different defaults: a null element or empty URL yields the first fixed address,
     * while any exception, such as a failed cast or a bad index, yields the second.
     */
    private String getUrl(int position){
        try{
            NewsItem item = (NewsItem) items.get(position);
            return (item != null && !TextUtils.isEmpty(item.getUrl())) ?
                    item.getUrl() : "https://google.com";
        }catch(Exception ignored){
            return "https://news.google.com/";
        }
    }

    /**
     * Replaces the list reference and redraws every row, with no per-item change tracking.
     */
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null element is not an instance of NewsItem, so it becomes a title row.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof NewsItem) return HOLDER_STANDARD;
        else return HOLDER_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HOLDER_TITLE:
                return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_title, parent, false));
            default:
                return new LinkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_news, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsItem item;
        switch(holder.getItemViewType()){
            case HOLDER_STANDARD:
                item = (NewsItem) items.get(position);
                LinkHolder linkHolder = (LinkHolder)holder;

                // Elevation grows with position, so later rows draw above earlier ones: position 0
                // gets 0 and position 3 gets 15.
                linkHolder.itemView.setElevation(position * 5.0f);

                // Any favorite value above zero counts as a favorite and selects the alternate
                // button drawable.
                final boolean isFavorite = item.getFavorite() > 0;
                linkHolder.imageView.setImageDrawable(
                        ContextCompat.getDrawable(context,
                                isFavorite ? R.drawable.button_source :
                                        R.drawable.button_news_item)
                );

                // Position and id are captured when the row is bound, so a tap reports these
                // values even if the list changes before the row is bound again.
                final int itemId = item.getId();
                linkHolder.imageView.setOnClickListener(
                        view -> dispatchItemClick(position, itemId, isFavorite, view)
                );

                // Rows with an image name show the icon and hide the summary; otherwise the
                // summary shows the name from getTitle. If loadDrawable fails, the icon stays
                // visible with a null drawable.
                if(item.getImage() != null){
                    linkHolder.categoryIcon.setImageDrawable(loadDrawable(item.getImage(), context));
                    linkHolder.categoryIcon.setVisibility(View.VISIBLE);
                    linkHolder.summaryView.setVisibility(View.GONE);
                }else{
                    linkHolder.categoryIcon.setVisibility(View.GONE);
                    linkHolder.summaryView.setVisibility(View.VISIBLE);
                    linkHolder.summaryView.setText(getTitle(position));
                }

                linkHolder.menuButton.setOnClickListener(
                        view -> triggerContextMenu(itemId, linkHolder, view)
                );
                break;
            case HOLDER_TITLE:
                TitleHolder titleHolder = (TitleHolder)holder;
                // Null elements display as an empty string rather than the text null.
                titleHolder.titleView.setText(Objects.toString(items.get(position), ""));
        }
    }

    private void triggerContextMenu(int itemId,
                                    LinkHolder linkHolder, View view){
        // The id is stored before the menu opens so getSelectedItemId already reports this row.
        setSelectedItemId(itemId);
        // A long click on the overflow view reaches its context-menu listener, which is this
        // holder's onCreateContextMenu.
        linkHolder.menuButton.performLongClick();
    }

    /**
     * Forwards to the listener when one is set; with a null listener the tap has no effect.
     */
    private void dispatchItemClick(int position, int itemId,
                                   boolean isFavorite,
                                   View view){
        if(listener != null)
            listener.onItemAction(position, itemId, isFavorite);
    }

    // Looks up a drawable by name; rows that reference a missing drawable are removed.
    private static Drawable loadDrawable(String drawableName, Context context){
        // Stays null and is returned as null when the lookup throws.
        Drawable drawable = null;
        try{
            // The package name is fixed rather than read from the context, so names resolve
            // against that package's drawables.
            int resourceValue = context.getResources().getIdentifier(drawableName,
                    "drawable", "com.diariospanama");
            drawable = ContextCompat.getDrawable(context, resourceValue);
        }catch(Exception e) {
            // Deletes every row whose image column equals the name, then notifies observers of the
            // news URI so that queries on it can reload.
            Uri uri = NewsContract.NewsEntry.CONTENT_URI;
            context.getContentResolver().delete(uri,
                    "news.image = ?", new String[]{drawableName});
            context.getContentResolver().notifyChange(uri, null);
        }
        return drawable;
    }

    private class LinkHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnCreateContextMenuListener{

        private final TextView menuButton;
        private final TextView summaryView;
        private final ImageView imageView;
        private final ImageView categoryIcon;

        /**
         * The whole row opens the link, while the overflow view gets this holder as its
         * context-menu listener.
         */
        LinkHolder(View view){
            super(view);
            view.setOnClickListener(this);

            imageView = view.findViewById(R.id.image_item);
            categoryIcon = view.findViewById(R.id.category_icon);
            summaryView = view.findViewById(R.id.summary);
            menuButton = view.findViewById(R.id.overflow);
            menuButton.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View view) {
            //On click - open news link
            Intent intent = new Intent(context, WebActivity.class);
            // The position is read at tap time; if it is -1, the catch branches of the helpers
            // supply the empty title and the fallback address.
            intent.putExtra("title_string", getTitle(getAdapterPosition()));
            intent.putExtra("url", getUrl(getAdapterPosition()));
            context.startActivity(intent);
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // One entry only, with item id 1.
            contextMenu.add(Menu.NONE, 1, Menu.NONE, R.string.m_remove);
        }
    }

    /**
     * Static because it needs nothing from the adapter, unlike LinkHolder, which reads context and
     * the adapter's helper methods.
     */
    private static class TitleHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
