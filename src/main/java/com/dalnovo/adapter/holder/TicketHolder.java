package com.dalnovo.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.model.TicketForm;

/**
 * Row of the ticket form; keeps the field it shows.
 */
public class TicketHolder extends RecyclerView.ViewHolder {
    protected TicketForm data;

    public TicketHolder(View itemView) {
        super(itemView);
    }

    public void setData(TicketForm data) {
        this.data = data;
    }
}
