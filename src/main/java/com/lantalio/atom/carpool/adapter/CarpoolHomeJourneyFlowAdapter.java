/*
 * Binds a list of journey orders to a horizontally flowing carousel that loops when there are two
 * or more orders. Each row uses one of two layouts: a station layout for order types 1 and 2, and
 * a site layout for every other type. Each layout's views are cached in a ViewHolder stored as the
 * row's tag, so recycled rows can be checked and reused. Taps on a row's two buttons go to an
 * OnJourneyOrderClickListener, which receives the raw carousel position and the button kind.
 */
package com.lantalio.atom.carpool.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.atom.carpool.R;
import com.lantalio.atom.carpool.a.c.e;
import com.lantalio.atom.carpool.control.carpool.CarpoolHomeJourneyFlowFragment;
import com.lantalio.atom.carpool.model.CarpoolJourneyOrderInfoModel;
import com.lantalio.qav.uelog.QavOnClickListener;

import java.util.ArrayList;

public class CarpoolHomeJourneyFlowAdapter extends BaseAdapter{
    private Context mContext;

    private ArrayList<CarpoolJourneyOrderInfoModel> mDataList;
    /**
     * May be null; button taps are then ignored.
     */
    OnJourneyOrderClickListener mOnJourneyOrderClickListener;

    public CarpoolHomeJourneyFlowAdapter(Context context, ArrayList<CarpoolJourneyOrderInfoModel> dataList, OnJourneyOrderClickListener onJourneyOrderClickListener) {
        this.mContext = context;
        mDataList = dataList;
        mOnJourneyOrderClickListener = onJourneyOrderClickListener;
    }

    /**
     * The list reference is stored as given. notifyDataSetInvalidated tells observers that earlier
     * data is no longer valid, so the flow rebuilds its rows.
     */
    public void setDataList(ArrayList<CarpoolJourneyOrderInfoModel> dataList) {
        mDataList = dataList;
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // Examples: a null list gives 0, one order gives 1, and three orders give
        // Integer.MAX_VALUE, so positions can keep advancing while indexes wrap around.
        int count;
        if (mDataList == null) {
            count = 0;
        } else {
            count = mDataList.size();
            // 多于一条时循环滚动
            if(count >= 2) {
                count = Integer.MAX_VALUE;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // The position is reduced modulo the list size, so position 7 with 3 orders returns index
        // 1.
        return mDataList == null ? null : mDataList.get(position % mDataList.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is the wrapped index, so repeated positions of the same order share an id; with a
        // null list the raw position is returned.
        return mDataList == null ? position : position % mDataList.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final CarpoolJourneyOrderInfoModel itemData = (CarpoolJourneyOrderInfoModel) getItem(position);
        // holder.id records which layout a recycled row was inflated from. If that layout does not
        // match the kind this order needs, a new row is inflated instead of rebinding the wrong
        // views.
        if(view == null) {
            view = initView(itemData.orderType);
        }
        else {
            ViewHolder holder = (ViewHolder) view.getTag();
            if(itemData.orderType == 1 || itemData.orderType == 2) {
                if(holder.id != R.layout.atom_carpool_journey_station_view) {
                    view = initView(itemData.orderType);
                }
            } else {
                if(holder.id != R.layout.atom_carpool_journey_site_view) {
                    view = initView(itemData.orderType);
                }
            }
        }
        final ViewHolder holder = (ViewHolder) view.getTag();

        // The same type split as in initView must be used here, because only the station layout
        // fills journeyTrafficNumberView and journeyTypeImg.
        if(itemData.orderType == 1 || itemData.orderType == 2) {
            setJourneyStationView(holder, itemData);
        } else {
            setJourneySiteView(holder, itemData);
        }

        // Listeners are set again on every bind so a recycled row reports its current position.
        // The position is the unwrapped carousel position, so receivers must pass it through
        // getItem to get the order.
        QavOnClickListener.setOnClickListener(holder.seeOffBtn,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnJourneyOrderClickListener != null) {
                    mOnJourneyOrderClickListener.onJourneyOrderClick(position, CarpoolHomeJourneyFlowFragment.SEND_ITEM);
                }
            }
        });

        QavOnClickListener.setOnClickListener(holder.receptionBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnJourneyOrderClickListener != null) {
                    mOnJourneyOrderClickListener.onJourneyOrderClick(position, CarpoolHomeJourneyFlowFragment.MEET_ITEM);
                }
            }
        });

        return view;
    }

    /**
     * Inflates with a null root, so the row has no parent until the flow adds it. Views that both
     * layouts share are looked up after the branch; the site layout leaves the traffic-number and
     * type-image fields null.
     */
    private View initView(int orderType) {
        View itemView;

        ViewHolder holder = new ViewHolder();

        if(orderType == 1 || orderType == 2) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.atom_carpool_journey_station_view, null);
            holder.id = R.layout.atom_carpool_journey_station_view;
            holder.journeyTrafficNumberView = itemView.findViewById(R.id.journey_traffic_number_view);
            holder.journeyTypeImg = itemView.findViewById(R.id.journey_type_img);
        } else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.atom_carpool_journey_site_view, null);
            holder.id = R.layout.atom_carpool_journey_site_view;
        }

        holder.journeyStartAddressView = itemView.findViewById(R.id.journey_start_address_view);
        holder.journeyEndAddressView = itemView.findViewById(R.id.journey_end_address_view);
        holder.journeyStartTimeView = itemView.findViewById(R.id.journey_start_time_view);
        holder.journeyEndTimeView = itemView.findViewById(R.id.journey_end_time_view);
        holder.seeOffBtn = itemView.findViewById(R.id.see_off_btn);
        holder.receptionBtn = itemView.findViewById(R.id.reception_btn);

        itemView.setTag(holder);

        return itemView;
    }

    /**
     * Order type 1 gets text size four, the airport button labels and the aircraft icon. Every
     * other type reaching here, in practice 2, gets text size five, the train labels and the train
     * icon.
     */
    private void setJourneyStationView(ViewHolder holder, CarpoolJourneyOrderInfoModel itemData) {
        Resources res = mContext.getResources();

        holder.journeyStartAddressView.setText(itemData.startPlace);
        holder.journeyEndAddressView.setText(itemData.endPlace);
        holder.journeyStartTimeView.setText(e.a("MM-dd HH:mm", itemData.startTime));
        holder.journeyEndTimeView.setText(e.a("MM-dd HH:mm", itemData.endTime));
        holder.journeyTrafficNumberView.setText(itemData.journeyNo);
        if(itemData.orderType == 1) {
            holder.journeyStartAddressView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.atom_carpool_text_size_four));
            holder.journeyEndAddressView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.atom_carpool_text_size_four));
            holder.seeOffBtn.setText(R.string.atom_carpool_send_airport);
            holder.receptionBtn.setText(R.string.atom_carpool_leave_airport);
            holder.journeyTypeImg.setImageDrawable(res.getDrawable(R.drawable.atom_carpool_journey_aircraft_ic));

        } else {
            holder.journeyStartAddressView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.atom_carpool_text_size_five));
            holder.journeyEndAddressView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.atom_carpool_text_size_five));
            holder.seeOffBtn.setText(R.string.atom_carpool_goto_train);
            holder.receptionBtn.setText(R.string.atom_carpool_leave_train);
            holder.journeyTypeImg.setImageDrawable(res.getDrawable(R.drawable.atom_carpool_journey_train_ic));
        }
    }

    /**
     * The start-address view shows the destination city name and the end-address view shows the
     * destination place. Both time views use the shorter "MM-dd" pattern. Type 3 gets the hotel
     * labels; any other type gets a text suffix on the end time and the attraction labels.
     */
    private void setJourneySiteView(ViewHolder holder, CarpoolJourneyOrderInfoModel itemData) {
        holder.journeyStartAddressView.setText(itemData.endCityname);
        holder.journeyEndAddressView.setText(itemData.endPlace);
        holder.journeyStartTimeView.setText(e.a("MM-dd", itemData.startTime));
        if (itemData.orderType == 3) {
            holder.journeyEndTimeView.setText(e.a("MM-dd", itemData.endTime));
            holder.seeOffBtn.setText(R.string.atom_carpool_goto_hotel);
            holder.receptionBtn.setText(R.string.atom_carpool_leave_hotel);
        } else {
            holder.journeyEndTimeView.setText(e.a("MM-dd", itemData.endTime) + " 有效");
            holder.seeOffBtn.setText(R.string.atom_carpool_goto_attractions);
            holder.receptionBtn.setText(R.string.atom_carpool_leave_attractions);
        }
    }

    /**
     * id holds the layout resource the row was inflated from, and getView compares it before
     * reuse.
     */
    class ViewHolder {
        int id;
        TextView journeyStartAddressView;
        TextView journeyEndAddressView;
        TextView journeyStartTimeView;
        TextView journeyEndTimeView;
        TextView journeyTrafficNumberView;
        TextView seeOffBtn;
        TextView receptionBtn;
        ImageView journeyTypeImg;
    }

    /**
     * From this adapter, departType is always CarpoolHomeJourneyFlowFragment.SEND_ITEM or
     * MEET_ITEM.
     */
    public interface OnJourneyOrderClickListener {
       void onJourneyOrderClick(int position, int departType);
    }
}
