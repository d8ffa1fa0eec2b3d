package brinoria.tamil.aavaiyar.aathichudi.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Has no members of its own; it only encloses ViewHolder.
 */
public class ST_Activity {

    // Holds the views of one share-target row (layout_share_app), kept in the row's tag.
    static class ViewHolder {
        ImageView ivLogo;
        TextView tvAppName;
        TextView tvPackageName;
    }
}
