/*
 * A horizontal image strip for one form field. initView must be called before the strip is shown;
 * it passes the field's image list to the adapter and wires the adapter's clicks. A delete tap
 * edits the form's own list and then calls onImgChanged, so the caller can redraw. A tap on the
 * add tile starts an image pick through TicketDetialFragment's static instance, and the result
 * returns to that fragment.
 */
package com.dalnovo.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.adapter.TicketDetialRecyclerAdapter;
import com.dalnovo.adapter.TicketImgRecyclerAdapter;
import com.dalnovo.fragment.TicketDetialFragment;
import com.dalnovo.model.TicketForm;

/**
 * The images of one form field in a row. The add tile picks an image through
 * TicketDetialFragment (request code = the field's index); the delete mark removes one.
 */
public class RecyclerViewImg extends RecyclerView {
    private TicketImgRecyclerAdapter adapter;

    public RecyclerViewImg(Context context) {
        super(context);
    }

    public RecyclerViewImg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(final TicketForm form, final TicketDetialFragment.OnImgChanged onImgChanged) {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The form's own list is handed to the adapter, and the delete handler below edits that
        // same form list.
        adapter = new TicketImgRecyclerAdapter(getContext(), form.getImgList(), true);
        adapter.setOnItemClickLitener(new TicketImgRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onTextClick(String url) {
            }

            @Override
            public void onDelCick(String url) {
                // This removes the first entry equal to the tapped url; if there are duplicates,
                // the later ones stay.
                form.getImgList().remove(url);
                onImgChanged.onChanged();
            }

            @Override
            public void onImageClick(String url) {
                // Only the add tile, marked by TYPE_FLAG in the list, starts a pick; taps on real
                // images do nothing.
                if (TicketDetialRecyclerAdapter.TYPE_FLAG.equals(url)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // The field's index serves as the request code, so the fragment's result
                    // handler can tell which field the picked image belongs to.
                    TicketDetialFragment.instance.startActivityForResult(intent, form.getIndex());
                }
            }
        });
        setAdapter(adapter);
    }
}
