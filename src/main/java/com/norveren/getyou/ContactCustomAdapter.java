/*
 * Feeds a list of contacts to a list view, one row per contact, showing its name, phone number and
 * status. The adapter keeps the caller's list reference rather than a copy. An item's id is its
 * position.
 */
package com.norveren.getyou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ContactCustomAdapter extends BaseAdapter {
    private final List<ContactModel> contacts;
    private final Context context;

    public ContactCustomAdapter(List<ContactModel> contacts, Context context) {
        this.contacts = contacts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list view passes one. Otherwise it inflates
        // contact_item without attaching it, because the list view attaches rows itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);
        ContactModel contact = contacts.get(position);
        ((TextView) view.findViewById(R.id.tvname)).setText(contact.getName());
        ((TextView) view.findViewById(R.id.tvphone)).setText(contact.getPhoneNo());
        ((TextView) view.findViewById(R.id.Status)).setText(contact.getStatus());
        return view;
    }
}
