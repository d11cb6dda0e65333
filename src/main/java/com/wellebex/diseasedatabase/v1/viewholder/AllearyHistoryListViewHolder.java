/*
 * Renders one allergy history record as a list row with edit and delete buttons. createView
 * inflates the row layout and caches its child views in fields, and showData fills those views
 * from a NarrateSicknessShowResultDB, so createView must run before any showData call on the same
 * holder. Edit and delete clicks go to the IHistoryOperationListener given at construction. The
 * SparseBooleanArray is only forwarded to the expandable symptom text, together with the row
 * position.
 */
package com.wellebex.diseasedatabase.v1.viewholder;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.diseasedatabase.v1.entity.db.NarrateSicknessShowResultDB;
import com.wellebex.diseasedatabase.v1.listener.IHistoryOperationListener;
import com.wellebex.ui.expandabletextview.ExpandableTextView;

/**
 * Description：过敏史ViewHolder
 */
public class AllearyHistoryListViewHolder extends ViewHolderBase<NarrateSicknessShowResultDB> {
    private IHistoryOperationListener historyOperationlistener;

    private TextView allerayNameTv; //过敏源名称
    private TextView allerayResontionTv; //过敏原因
    private TextView alleraydateTv; //过敏发现时间

    private ExpandableTextView alleraySymptomTv; //过敏症状
    private View alleraySymptomLL;

    private View allearyeditIm;
    private View allearydeleteIm;

    /**
     * Kept as given by the caller and never replaced here; its only use is being passed, with the
     * row position, to alleraySymptomTv.setText.
     */
    private SparseBooleanArray collapsedStatus;

    public AllearyHistoryListViewHolder(IHistoryOperationListener historyOperationlistener,
                                        SparseBooleanArray collapsedStatus) {
        this.historyOperationlistener = historyOperationlistener;
        this.collapsedStatus = collapsedStatus;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with a null parent, so no parent layout params are applied at this point.
        View converView = layoutInflater.inflate(R.layout.wellebex_item_alleary_history_item_v1, null);

        allerayNameTv = (TextView) converView.findViewById(R.id.allerayNameTv);
        allerayResontionTv = (TextView) converView.findViewById(R.id.allerayResontionTv);
        alleraydateTv = (TextView) converView.findViewById(R.id.alleraydateTv);
        alleraySymptomTv = (ExpandableTextView) converView.findViewById(R.id.alleraySymptomTv);
        alleraySymptomLL = converView.findViewById(R.id.alleraySymptomLL);
        allearyeditIm = converView.findViewById(R.id.allearyeditIm);
        allearydeleteIm = converView.findViewById(R.id.allearydeleteIm);
        return converView;
    }

    @Override
    public void showData(int position, final NarrateSicknessShowResultDB itemData, View convertView) {
        allerayNameTv.setText(itemData.getAllergicType());
        allerayResontionTv.setText(itemData.getAllergicSource());
        alleraydateTv.setText(itemData.getFindTime());

        // A blank description hides the whole symptom block, not just the text, so the row closes
        // up. The text is still set afterwards, so a reused row never keeps an earlier item's
        // symptoms.
        alleraySymptomLL.setVisibility(Handler_String.isBlank(itemData.getSicknessDescribe()) ? View.GONE : View.VISIBLE);
        alleraySymptomTv.setText(itemData.getSicknessDescribe(), collapsedStatus, position);

        // A new listener is built on every bind so that it captures the item shown now; a listener
        // kept from an earlier bind would edit or delete the wrong record. With no listener set,
        // both buttons do nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (historyOperationlistener != null) {
                    if (v.getId() == R.id.allearydeleteIm) {
                        historyOperationlistener.deleteHistory(itemData);
                    } else if (v.getId() == R.id.allearyeditIm) {
                        historyOperationlistener.editHistory(itemData);
                    }
                }
            }
        };
        allearyeditIm.setOnClickListener(clickListener);
        allearydeleteIm.setOnClickListener(clickListener);
    }

}
