/*
 * Shows the user's journey orders, read from a serialized list in myBundle, as a looping card
 * carousel with a circle indicator. When a card button is tapped, the order type and button kind
 * are mapped to a numeric carpool service type. jumpToInitiateActivity then fills a Bundle with a
 * place, optional flight details and a suggested departure time, and starts
 * CarpoolInitiateActivity. A SEARCH_BTN tap starts MotorSearchActivity with the order's
 * destination instead.
 */
package com.lantalio.atom.carpool.control.carpool;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.atom.carpool.R;
import com.lantalio.atom.carpool.a.b.d;
import com.lantalio.atom.carpool.a.c.e;
import com.lantalio.atom.carpool.adapter.CarpoolHomeJourneyFlowAdapter;
import com.lantalio.atom.carpool.control.MotorBaseFragment;
import com.lantalio.atom.carpool.control.common.MotorSearchActivity;
import com.lantalio.atom.carpool.model.CarpoolFlightInfoModel;
import com.lantalio.atom.carpool.model.CarpoolJourneyOrderInfoModel;
import com.lantalio.atom.carpool.model.CarpoolPositionInfoModel;
import com.lantalio.atom.carpool.widget.viewflow.CircleFlowIndicator;
import com.lantalio.atom.carpool.widget.viewflow.XYViewFlow;
import com.lantalio.framework.utils.inject.From;

import java.util.ArrayList;

public class CarpoolHomeJourneyFlowFragment extends MotorBaseFragment {
    @From(R.id.journey_view)
    private XYViewFlow mJourneyViewFlow;

    @From(R.id.journey_indicator)
    private CircleFlowIndicator mJourneyFlowIndicator;

    /**
     * Bundle key under which the caller stores the ArrayList of CarpoolJourneyOrderInfoModel.
     */
    public static final String JOURNEY_ORDER_INFO_LIST = "journeyOderInfoList";

    /**
     * Button kinds passed as departType to the click listener; SEND_ITEM and MEET_ITEM also pick
     * between the paired service types below.
     */
    public static final int SEND_ITEM = 0, MEET_ITEM = 1, SEARCH_BTN = 3;

    CarpoolHomeJourneyFlowAdapter mJourneyFlowAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.atom_carpool_home_journey_flow_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list may be absent; the adapter treats null as zero items.
        ArrayList<CarpoolJourneyOrderInfoModel> journeyOrderInfoList = (ArrayList<CarpoolJourneyOrderInfoModel>) myBundle.getSerializable(JOURNEY_ORDER_INFO_LIST);

        mJourneyFlowAdapter = new CarpoolHomeJourneyFlowAdapter(getContext(), journeyOrderInfoList, mOnJourneyOrderClickListener);
        mJourneyViewFlow.setAdapter(mJourneyFlowAdapter);
        // The side buffer is set to the number of orders, or 0 when there is no list.
        int sideBuffer = journeyOrderInfoList == null ? 0 : journeyOrderInfoList.size();
        mJourneyViewFlow.setSideBuffer(sideBuffer);
        if(sideBuffer > 1) {
            mJourneyViewFlow.setFlowIndicator(mJourneyFlowIndicator);
            // Starting far from position 0 lets the user scroll backwards through the loop. For
            // example, 3 orders select 3000, and 3000 % 3 = 0, so the first order is shown.
            mJourneyViewFlow.setSelection(sideBuffer * 1000);
            mJourneyFlowIndicator.setVisibility(View.VISIBLE);
            mJourneyFlowIndicator.requestLayout();
        } else {
            // With zero or one order the adapter does not loop, so the indicator is hidden.
            mJourneyFlowIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initCarpoolUELog() {
        super.initCarpoolUELog();
        mMotorUELog.a(R.id.journey_view, "journeyCard");
    }
    /**
     * Turns a button tap into a navigation: one branch opens the search screen, the other maps the
     * order to a service type and opens the initiate screen.
     */
    private CarpoolHomeJourneyFlowAdapter.OnJourneyOrderClickListener mOnJourneyOrderClickListener = new CarpoolHomeJourneyFlowAdapter.OnJourneyOrderClickListener() {


        @Override
        public void onJourneyOrderClick(int position, int departType) {
            int serviceType = 1;
            // position is the raw carousel position; getItem wraps it modulo the list size.
            CarpoolJourneyOrderInfoModel itemData = (CarpoolJourneyOrderInfoModel) mJourneyFlowAdapter.getItem(position);

            Bundle bundle = new Bundle();
            if (departType == SEARCH_BTN) {
                // The search screen receives the order's destination as its arrival point, with
                // query type 1.
                CarpoolPositionInfoModel positionInfo = new CarpoolPositionInfoModel();
                positionInfo.longitude = itemData.endLongitude;
                positionInfo.latitude = itemData.endLatitude;
                positionInfo.cityName = itemData.endCityname;
                positionInfo.cityCode = itemData.endCitycode;

                bundle.putSerializable("MotorSearchActivity.arrivePOI", positionInfo);
                bundle.putInt("MotorSearchActivity.queryType", 1);

                qStartActivity(MotorSearchActivity.class, bundle);

                mMotorUELog.b(R.id.journey_view, "queryHotspotRoute=1");
                d.a(R.id.journey_view, mMotorUELog);
            } else {
                // Mapping: type 1 gives 1 or 2, type 2 gives 4 or 5, type 3 gives 12 or 13, and
                // type 4 gives 6 or 7. The first value is for SEND_ITEM and the second for any
                // other button.
                switch (itemData.orderType) {
                    case 1:    //机场
                        serviceType = departType == SEND_ITEM ? 1 : 2;
                        mMotorUELog.b(R.id.journey_view, "journeyType=1_departType=" + departType);
                        break;
                    case 2:    //火车站
                        serviceType = departType == SEND_ITEM ? 4 : 5;
                        mMotorUELog.b(R.id.journey_view, "journeyType=2_departType=" + departType);
                        break;
                    case 3:    //酒店
                        serviceType = departType == SEND_ITEM ? 12 : 13;
                        mMotorUELog.b(R.id.journey_view, "journeyType=3_departType=" + departType);
                        break;
                    case 4:    //旅游景点
                        serviceType = departType == SEND_ITEM ? 6 : 7;
                        mMotorUELog.b(R.id.journey_view, "journeyType=4_departType=" + departType);
                        break;
                    default:
                        // Unknown order types use service type 3 and record no journey-type log
                        // entry.
                        serviceType = 3;
                }

                d.a(R.id.journey_view, mMotorUELog);
                jumpToInitiateActivity(itemData, serviceType);
            }
        }
    };

    /**
     * Service types 1, 4, 6 and 12 put the order's start place in the bundle as the arrival point.
     * Every other type, including 3, puts the end place in as the departure point.
     */
    final void jumpToInitiateActivity(CarpoolJourneyOrderInfoModel itemData, int serviceType) {
        Bundle bundle = new Bundle();
        bundle.putInt("CarpoolServiceType", serviceType);
        if (serviceType == 1 || serviceType == 4 || serviceType == 6 || serviceType == 12) {
            CarpoolPositionInfoModel positionInfo = new CarpoolPositionInfoModel();
            positionInfo.longitude = itemData.startLongitude;
            positionInfo.latitude = itemData.startLatitude;
            positionInfo.cityCode = itemData.startCitycode;
            positionInfo.cityName = itemData.startCityname;
            positionInfo.placeName = itemData.startPlace;
            positionInfo.addressName = itemData.startPlaceAddress;

            bundle.putSerializable("CarpoolJourneyInfoModel.arrivePOI", positionInfo);
        } else {
            CarpoolPositionInfoModel positionInfo = new CarpoolPositionInfoModel();
            positionInfo.longitude = itemData.endLongitude;
            positionInfo.latitude = itemData.endLatitude;
            positionInfo.cityCode = itemData.endCitycode;
            positionInfo.cityName = itemData.endCityname;
            positionInfo.placeName = itemData.endPlace;
            positionInfo.addressName = itemData.endPlaceAddress;

            bundle.putSerializable("CarpoolJourneyInfoModel.departPOI", positionInfo);
        }

        // Flight details are added only for service type 2 and only when the order has a journey
        // number; the start and end fields become the flight's departure and arrival.
        if (serviceType == 2 && !TextUtils.isEmpty(itemData.journeyNo)) {
            CarpoolFlightInfoModel flightInfo = new CarpoolFlightInfoModel();

            flightInfo.flightNumber = itemData.journeyNo;
            flightInfo.departLongitude = itemData.startLongitude;
            flightInfo.departLatitude = itemData.startLatitude;
            flightInfo.departCityName = itemData.startCityname;
            flightInfo.departCityCode = itemData.startCitycode;
            flightInfo.departTerminalName = itemData.startPlaceAddress;
            flightInfo.departTime = itemData.startTime;
            flightInfo.arriveLongitude = itemData.endLongitude;
            flightInfo.arriveLatitude = itemData.endLatitude;
            flightInfo.arriveCityName = itemData.endCityname;
            flightInfo.arriveCityCode = itemData.endCitycode;
            flightInfo.arriveTerminalName = itemData.endPlaceAddress;
            flightInfo.arriveTime = itemData.endTime;

            bundle.putSerializable("CarpoolJourneyInfoModel.flightInfo", flightInfo);
        }

        // Offsets are in milliseconds. For example, service type 1 with startTime
        // 1,000,000,000,000 gives 1,000,000,000,000 − 10,800,000 = 999,989,200,000, and type 5
        // adds 1,200,000 to endTime.
        long departTime;

        if (serviceType == 1) { //送机  提前3小时
            departTime = itemData.startTime - 60 * 60 * 1000 * 3;
        } else if (serviceType == 2) { //接机  到达后30分钟
            departTime = itemData.endTime + 60 * 30 * 1000;
        } else if (serviceType == 4) { //送站  提前2小时
            departTime = itemData.startTime - 60 * 60 * 1000 * 2;
        } else if (serviceType == 5) { //接站  到达后20分钟
            departTime = itemData.endTime + 60 * 20 * 1000;
        } else {
            departTime = 0;
        }

        // Service types with no rule get 0 and send no departure time; a non-positive computed
        // time is also left out.
        if (departTime > 0) {
            bundle.putLong("CarpoolJourneyInfoModel.departTime", e.d(departTime));
        }

        qStartActivity(CarpoolInitiateActivity.class, bundle);
    }
}
