/*
 * Binds AddTagActivity's views during ButterKnife.inject. It fetches each required id, failing
 * with the given description if one is absent, and stores it in the matching field. The OK button
 * gets AddTagOkClickListener, which calls addTag, and list item clicks go through
 * AddTagItemClickListener to selectTag. reset clears all four fields.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.R;

public class AddTagActivity$$ViewInjector implements butterknife.ButterKnife.Injector<AddTagActivity> {
    public void inject(Finder finder, AddTagActivity target, Object o) {
        target.emptyView = (TextView) finder.findRequiredView(o, R.id.empty,"field 'empty'");
        // One view serves as both the okButton field and the click target for addTag.
        View cmdView = finder.findRequiredView(o, R.id.add_tag,"field 'okButton' and method 'addTag'");
        target.okButton = (TextView) cmdView;
        cmdView.setOnClickListener(new AddTagOkClickListener(target));
        target.tagEdit = (EditText) finder.findRequiredView(o,R.id.edit_tag_text,"field 'editText'");
        View listView = finder.findRequiredView(o,R.id.tags_list,"field 'listView' and method 'selectTag'");
        target.tagList = (ListView) listView;
        ((AdapterView)listView).setOnItemClickListener(new AddTagItemClickListener(target));

    }
    public void reset(AddTagActivity target) {
        target.emptyView = null;
        target.okButton = null;
        target.tagEdit = null;
        target.tagList = null;
    }
}
