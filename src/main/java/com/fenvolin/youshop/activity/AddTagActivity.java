/*
 * Lets the user choose a saved tag or type a new one, returning it in the "tag_text" extra with
 * RESULT_OK, while back returns RESULT_CANCELED. Tags live in preferences under "local_tags" as a
 * JSON object of the form {"tags":[...]}. tags is the array inside localTags, so changing tags
 * changes the object that is saved. Views are bound through ButterKnife; item clicks call
 * selectTag, and the OK button, onEditorAction (Done) and onKey (Enter) call addTag.
 */
package com.fenvolin.youshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * 新增标签对象
 */
public class AddTagActivity extends BaseActivity implements View.OnKeyListener, TextView.OnEditorActionListener {

    TextView emptyView;
    TextView okButton;
    EditText tagEdit;
    ListView tagList;

    /**
     * Same array object that localTags holds under "tags"; the adapter reads it directly.
     */
    JSONArray tags;
    JSONObject localTags;
    AddTagActivity.JSONArrayAdapter adapter;

    /**
     * List positions match tags indexes because the adapter reads tags directly.
     */
    void selectTag(int position) {
        Intent intent = new Intent();
        intent.putExtra("tag_text", (String) tags.get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    void addTag(View view) {

        String tagTxt = tagEdit.getText().toString().trim();
        // Empty or whitespace-only input shows the hint toast and keeps the screen open.
        if (TextUtils.isEmpty(tagTxt)) {
            Toast.makeText(getApplicationContext(), R.string.new_tag_hint, Toast.LENGTH_LONG).show();
        } else if (AppUtil.getDisplayLength(tagTxt) > 40) {
            Toast.makeText(getApplicationContext(), R.string.local_tag_too_long, Toast
                    .LENGTH_LONG).show();
        } else {
            // Hides the keyboard using the window of whichever view triggered the add: the OK
            // button or the edit field.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            Intent intent = new Intent();
            intent.putExtra("tag_text", tagTxt);
            // New tags go to the front, so the most recent comes first; a tag that already exists
            // is not stored again but is still returned.
            if (!tags.contains(tagTxt)) {
                tags.add(0, tagTxt);
                // Saving localTags stores the change because tags is the array inside it.
                PreferenceUtil.putJsonObject("local_tags", localTags);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_layout);
        // Must run before any field is used, since inject fills tagEdit, tagList, emptyView and
        // okButton.
        ButterKnife.inject(this);
        tagEdit.setOnEditorActionListener(this);

        // If loading throws, the exception is ignored and the list is left without an adapter.
        try {
            localTags = PreferenceUtil.getJsonObject("local_tags");
            if (localTags == null) {
                // First run, with nothing saved: starts from an empty tag list.
                localTags = (JSONObject) JSONValue.parse("{\"tags\":[]}");
            }
            tags = (JSONArray) localTags.get("tags");
            // With no tags, the empty view replaces the list.
            if (tags.size() == 0) {
                tagList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                tagList.setVisibility(View.VISIBLE);
            }
            adapter = new AddTagActivity.JSONArrayAdapter(this);
            tagList.setAdapter(adapter);
        } catch (Exception e) {

        }
    }

    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's Done action adds the tag; other actions are left for default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            addTag(v);
            return true;
        } else {
            return false;
        }
    }

    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter routes to addTag and is consumed; other keys pass through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            addTag(v);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Caches a row's TextView in the view tag so recycled rows need no new lookup.
     */
    static class ViewHolder {
        TextView tagText;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Shows the outer tags array one string per row, with the item id equal to the position.
     */
    class JSONArrayAdapter extends BaseAdapter {

        final AddTagActivity activity;

        JSONArrayAdapter(AddTagActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int i) {
            return tags.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            AddTagActivity.ViewHolder holder;

            // Inflates and binds only when there is no recycled view; otherwise it reuses the
            // holder stored in the view tag.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.sug_item_bg_image_idx1,
                        null);
                holder = new AddTagActivity.ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (AddTagActivity.ViewHolder) view.getTag();
            }

            holder.tagText.setText((String) tags.get(position));

            return view;
        }
    }

}
