/*
 * Renders one medical history record as a list row: sickness name, date, whether there was an
 * operation, current recovery state and an expandable description, with edit and delete buttons.
 * createView caches the child views that showData fills, so it must run first on each holder.
 * showData turns coded values from the record into string resources. Clicks go to the
 * IHistoryOperationListener given at construction, and the SparseBooleanArray is only forwarded,
 * with the row position, to the expandable text.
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
 * Description：病史ViewHolder
 */
public class MedicalHistoryListViewHolder extends ViewHolderBase<NarrateSicknessShowResultDB> {
    private IHistoryOperationListener historyOperationlistener;

    private TextView sicknessNameTv; //疾病名称
    private TextView sicknessdateTv; //疾病发现时间

    private TextView sicknessOperationTv; //是否手术
    private TextView isWellTv; //是否痊愈

    private ExpandableTextView alleraySymptomTv; //疾病症状
    private View alleraySymptomLL;

    private View allearydeleteIm;
    private View allearyeditIm;

    private SparseBooleanArray collapsedStatus;

    public MedicalHistoryListViewHolder(IHistoryOperationListener historyOperationlistener,
                                        SparseBooleanArray collapsedStatus) {
        this.historyOperationlistener = historyOperationlistener;
        this.collapsedStatus = collapsedStatus;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View converView = layoutInflater.inflate(R.layout.wellebex_item_medical_history_item_v1, null);
        sicknessNameTv = (TextView) converView.findViewById(R.id.sicknessNameTv);
        sicknessdateTv = (TextView) converView.findViewById(R.id.sicknessdateTv);
        sicknessOperationTv = (TextView) converView.findViewById(R.id.sicknessOperationTv);
        isWellTv = (TextView) converView.findViewById(R.id.isWellTv);
        alleraySymptomTv = (ExpandableTextView) converView.findViewById(R.id.alleraySymptomTv);
        alleraySymptomLL = converView.findViewById(R.id.alleraySymptomLL);
        allearydeleteIm = converView.findViewById(R.id.allearydeleteIm);
        allearyeditIm = converView.findViewById(R.id.allearyeditIm);
        return converView;
    }

    @Override
    public void showData(int position, final NarrateSicknessShowResultDB itemData, View convertView) {
        sicknessNameTv.setText(itemData.getSicknessName());
        sicknessdateTv.setText(itemData.getHappenTime());

        // The literal is the receiver, so a null ifOperation simply fails both checks. Only "Y"
        // and "N" map to text; any other value, such as null or "y", clears the field, so a reused
        // row drops the previous item's answer.
        if ("Y".equals(itemData.getIfOperation())) {
            sicknessOperationTv.setText(R.string.wellebex_diseasedatabase_have);
        } else if ("N".equals(itemData.getIfOperation())) {
            sicknessOperationTv.setText(R.string.wellebex_diseasedatabase_no_have);
        } else {
            sicknessOperationTv.setText("");
        }

        // currentSituation follows the same pattern: "1", "2" and "3" pick the change_better, cure
        // and no_cure strings, while "4" or null leave the text empty.
        if ("1".equals(itemData.getCurrentSituation())) {
            isWellTv.setText(R.string.wellebex_diseasedatabase_change_better);
        } else if ("2".equals(itemData.getCurrentSituation())) {
            isWellTv.setText(R.string.wellebex_diseasedatabase_cure);
        } else if ("3".equals(itemData.getCurrentSituation())) {
            isWellTv.setText(R.string.wellebex_diseasedatabase_no_cure);
        } else {
            isWellTv.setText("");
        }

        // A blank description hides the whole symptom block. The text is set either way, so the
        // expandable view always holds this item's content.
        alleraySymptomLL.setVisibility(Handler_String.isBlank(itemData.getSicknessDescribe()) ? View.GONE : View.VISIBLE);
        alleraySymptomTv.setText(itemData.getSicknessDescribe(), collapsedStatus, position);

        // Created on each bind to capture the current item; with no listener set, clicks on either
        // button have no effect.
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
        allearydeleteIm.setOnClickListener(clickListener);
        allearyeditIm.setOnClickListener(clickListener);
    }

}
