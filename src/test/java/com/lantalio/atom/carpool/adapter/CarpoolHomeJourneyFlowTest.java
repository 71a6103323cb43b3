/*
 * Launches CarpoolHomeActivity on Robolectric with orders in its intent and checks the cards the
 * flow shows. It also checks how drags move between cards and mark the indicator's dots, and the
 * intents and log records the card buttons produce. Each test builds its own activity through
 * start, and orders come from order, whose fixed times and places the expected values derive from.
 */
package com.lantalio.atom.carpool.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.atom.carpool.R;
import com.lantalio.atom.carpool.control.carpool.CarpoolHomeActivity;
import com.lantalio.atom.carpool.control.carpool.CarpoolHomeJourneyFlowFragment;
import com.lantalio.atom.carpool.control.carpool.CarpoolInitiateActivity;
import com.lantalio.atom.carpool.control.common.MotorSearchActivity;
import com.lantalio.atom.carpool.model.CarpoolFlightInfoModel;
import com.lantalio.atom.carpool.model.CarpoolJourneyOrderInfoModel;
import com.lantalio.atom.carpool.model.CarpoolPositionInfoModel;
import com.lantalio.atom.carpool.widget.viewflow.CircleFlowIndicator;
import com.lantalio.atom.carpool.widget.viewflow.XYViewFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CarpoolHomeJourneyFlowTest {
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE;
    /** 2026-03-05 08:30:45.500 UTC; its journey ends a day and two hours later. */
    private static final long START = 1772699445500L, START_MINUTE = START - 45500, END_MINUTE = START_MINUTE + 26 * HOUR;

    @Before
    public void setUp() {
        // e.a formats in the default zone, so this keeps the expected times the same on any
        // machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Every order starts at START and ends 26 hours later, and its start and end places carry its
     * type, so an assertion can tell whose card shows. Only startLatitude and the end's city,
     * latitude and address are set, and the rest stay zero or null.
     */
    private static CarpoolJourneyOrderInfoModel order(int orderType, String journeyNo) {
        CarpoolJourneyOrderInfoModel order = new CarpoolJourneyOrderInfoModel();
        order.orderType = orderType;
        order.journeyNo = journeyNo;
        order.startTime = START;
        order.endTime = START + 26 * HOUR;
        order.startPlace = "start" + orderType;
        order.startLatitude = 39.9;
        order.endPlace = "end" + orderType;
        order.endCityname = "上海";
        order.endLatitude = 31.2;
        // Sent on as the flight's arrival terminal.
        order.endPlaceAddress = "T2";
        return order;
    }

    private static Activity start(CarpoolJourneyOrderInfoModel... orders) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarpoolHomeActivity.class);
        // With no orders the intent carries no extras.
        if (orders.length > 0) {
            intent.putExtra(CarpoolHomeJourneyFlowFragment.JOURNEY_ORDER_INFO_LIST, new ArrayList<>(Arrays.asList(orders)));
        }
        // setup takes the activity through create, start and resume, so the fragment's view and
        // flow exist.
        return Robolectric.buildActivity(CarpoolHomeActivity.class, intent).setup().get();
    }

    private static XYViewFlow flow(Activity activity) {
        return activity.findViewById(R.id.journey_view);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity activity, int buttonId) {
        // Clicks a button inside the current card and returns the activity it started, or null.
        // getNextStartedActivity removes that activity from the queue, so each call sees only
        // later starts.
        flow(activity).getSelectedView().findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Drags from the see-off button to the left, over four fifths of the flow's width. */
    private static void dragLeft(XYViewFlow flow) {
        int[] button = new int[2], origin = new int[2];
        flow.getSelectedView().findViewById(R.id.see_off_btn).getLocationInWindow(button);
        flow.getLocationInWindow(origin);
        // The down lands 5 pixels below the button's top, measured from the flow, so the button
        // gets the gesture first and the flow must take it over by interception.
        float y = button[1] - origin[1] + 5, width = flow.getWidth();
        flow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        // This first move passes the slop and is intercepted. The next one reaches onTouchEvent
        // and scrolls 0.8 widths from the down point, more than half, so the release selects the
        // next position.
        flow.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, width * 0.5f, y, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, width * 0.1f, y, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        // Runs queued main-looper work, such as the layout after setSelection, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colours of the indicator's dots, as it draws them. */
    private static List<Integer> dots(Activity activity) {
        List<Integer> colors = new ArrayList<>();
        // This Canvas only records each dot's paint colour, so the dots are read without pixels.
        activity.findViewById(R.id.journey_indicator).draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        return colors;
    }

    @Test
    public void startShowsTheFirstOrdersCardAndNoCardWithoutOrders() {
        Activity activity = start(order(1, "CA1501"), order(2, "G7"), order(3, null));
        View card = flow(activity).getSelectedView();
        assertEquals("end1", text(card, R.id.journey_end_address_view));
        // The first order's card is current and actually on screen.
        assertTrue(card.getGlobalVisibleRect(new Rect()));

        activity = start();
        // Without orders the flow has no children and the indicator is hidden.
        assertEquals(0, flow(activity).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.journey_indicator).getVisibility());
    }

    @Test
    public void cardsShowEachOrderType() {
        Activity activity = start(order(1, "CA1501"), order(2, "G7"), order(3, null), order(4, null));
        XYViewFlow flow = flow(activity);
        View airport = flow.getSelectedView();
        assertEquals("start1", text(airport, R.id.journey_start_address_view));
        // START is 08:30:45.500 UTC, and the card shows only hours and minutes. The end, 26 hours
        // later, falls at 10:30 on the next day.
        assertEquals("03-05 08:30", text(airport, R.id.journey_start_time_view));
        assertEquals("03-06 10:30", text(airport, R.id.journey_end_time_view));
        assertEquals("CA1501", text(airport, R.id.journey_traffic_number_view));
        assertEquals("送机", text(airport, R.id.see_off_btn));
        assertEquals("接机", text(airport, R.id.reception_btn));
        assertNotNull(((ImageView) airport.findViewById(R.id.journey_type_img)).getDrawable());
        // Airport card text size, compared below with the train card's.
        float four = ((TextView) airport.findViewById(R.id.journey_start_address_view)).getTextSize();

        // With four orders, positions 4001 to 4003 show the second to fourth orders, so positions
        // repeat the order list.
        flow.setSelection(4001);
        View train = flow.getSelectedView();
        assertEquals("接站", text(train, R.id.reception_btn));
        assertTrue(four > ((TextView) train.findViewById(R.id.journey_end_address_view)).getTextSize());

        flow.setSelection(4002);
        View hotel = flow.getSelectedView();
        // The hotel card has no type image view at all.
        assertNull(hotel.findViewById(R.id.journey_type_img));
        // The hotel card's start line shows the order's end city, and its end time shows only the
        // date.
        assertEquals("上海", text(hotel, R.id.journey_start_address_view));
        assertEquals("end3", text(hotel, R.id.journey_end_address_view));
        assertEquals("03-06", text(hotel, R.id.journey_end_time_view));
        assertEquals("离开酒店", text(hotel, R.id.reception_btn));

        flow.setSelection(4003);
        View attraction = flow.getSelectedView();
        assertEquals("03-06 有效", text(attraction, R.id.journey_end_time_view));
        assertEquals("去景点", text(attraction, R.id.see_off_btn));
    }

    @Test
    public void dragsBrowseTheCardsEndlesslyAndMarkTheCurrentDot() {
        Activity activity = start(order(1, "CA1501"), order(2, "G7"), order(3, null));
        XYViewFlow flow = flow(activity);
        // The first colour occurs once, so the first dot differs from the rest and is the marked
        // one.
        assertEquals(1, Collections.frequency(dots(activity), dots(activity).get(0)));
        dragLeft(flow);
        assertEquals("end2", text(flow.getSelectedView(), R.id.journey_end_address_view));
        // The indicator draws one dot per unit of the flow's side buffer, so three dots mean the
        // buffer equals the order count.
        assertEquals(3, dots(activity).size());
        assertEquals(1, Collections.frequency(dots(activity), dots(activity).get(1)));
        // The drag began on the see-off button, yet it started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        dragLeft(flow);
        dragLeft(flow);
        // Two more drags from the third order come back to the first, so browsing goes on past the
        // last order.
        assertEquals("end1", text(flow.getSelectedView(), R.id.journey_end_address_view));
        assertEquals(1, Collections.frequency(dots(activity), dots(activity).get(0)));

        activity = start(order(3, null));
        flow = flow(activity);
        // With a single order the indicator is hidden, and a drag still ends on that order's card.
        assertEquals(View.GONE, activity.findViewById(R.id.journey_indicator).getVisibility());
        dragLeft(flow);
        assertEquals("end3", text(flow.getSelectedView(), R.id.journey_end_address_view));
    }

    @Test
    public void newOrdersReplaceTheCards() {
        Activity activity = start(order(1, "CA1501"), order(2, "G7"));
        XYViewFlow flow = flow(activity);
        ((CarpoolHomeJourneyFlowAdapter) flow.getAdapter()).setDataList(new ArrayList<>(Arrays.asList(order(4, null))));
        // setDataList reaches the flow's observer, which keeps position 0 and rebuilds that card
        // from the new list.
        assertEquals("end4", text(flow.getSelectedView(), R.id.journey_end_address_view));
        assertEquals("去景点", text(flow.getSelectedView(), R.id.see_off_btn));
    }

    @Test
    public void seeOffOpensTheInitiateScreenThreeHoursBeforeTheStart() {
        Intent intent = click(start(order(1, "CA1501")), R.id.see_off_btn);
        assertEquals(CarpoolInitiateActivity.class.getName(), intent.getComponent().getClassName());
        // Airport see-off is service type 1, and the order's start becomes the arrival point.
        assertEquals(1, intent.getIntExtra("CarpoolServiceType", 0));
        CarpoolPositionInfoModel arrive = (CarpoolPositionInfoModel) intent.getSerializableExtra("CarpoolJourneyInfoModel.arrivePOI");
        assertEquals("start1", arrive.placeName);
        assertEquals(39.9, arrive.latitude, 0);
        // The start is cut to its minute, 08:30, then moved three hours earlier, to 05:30.
        assertEquals(START_MINUTE - 3 * HOUR, intent.getLongExtra("CarpoolJourneyInfoModel.departTime", 0));

        CarpoolJourneyOrderInfoModel early = order(1, "CA1501");
        // A start just under three hours after epoch 0 gives no departure time at all.
        early.startTime = 3 * HOUR - 1;
        intent = click(start(early), R.id.see_off_btn);
        assertFalse(intent.hasExtra("CarpoolJourneyInfoModel.departTime"));
    }

    @Test
    public void receptionOpensTheInitiateScreenWithTheFlight() {
        Intent intent = click(start(order(1, "CA1501")), R.id.reception_btn);
        // Airport reception is service type 2 and leaves from the order's end with its flight
        // data.
        assertEquals(2, intent.getIntExtra("CarpoolServiceType", 0));
        CarpoolPositionInfoModel depart = (CarpoolPositionInfoModel) intent.getSerializableExtra("CarpoolJourneyInfoModel.departPOI");
        assertEquals("end1", depart.placeName);
        CarpoolFlightInfoModel flight = (CarpoolFlightInfoModel) intent.getSerializableExtra("CarpoolJourneyInfoModel.flightInfo");
        assertEquals("CA1501", flight.flightNumber);
        assertEquals("T2", flight.arriveTerminalName);
        assertEquals(START, flight.departTime);
        // The end is cut to its minute, 10:30, and moved half an hour later.
        assertEquals(END_MINUTE + 30 * MINUTE, intent.getLongExtra("CarpoolJourneyInfoModel.departTime", 0));

        intent = click(start(order(1, "")), R.id.reception_btn);
        assertFalse(intent.hasExtra("CarpoolJourneyInfoModel.flightInfo"));
    }

    @Test
    public void hotspotSearchOpensTheSearchScreenAtTheJourneyEnd() {
        // The click listener is called directly with position 0 and SEARCH_BTN, with no view
        // clicked.
        Activity activity = start(order(3, null));
        ((CarpoolHomeJourneyFlowAdapter) flow(activity).getAdapter()).mOnJourneyOrderClickListener
                .onJourneyOrderClick(0, CarpoolHomeJourneyFlowFragment.SEARCH_BTN);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MotorSearchActivity.class.getName(), intent.getComponent().getClassName());
        CarpoolPositionInfoModel arrive = (CarpoolPositionInfoModel) intent.getSerializableExtra("MotorSearchActivity.arrivePOI");
        assertEquals("上海", arrive.cityName);
        assertEquals(31.2, arrive.latitude, 0);
        // The search screen gets the journey's end as its arrival point, with query type 1.
        assertEquals(1, intent.getIntExtra("MotorSearchActivity.queryType", 0));
    }

    @Test
    public void eachClickSendsOneRecordOfTheJourneyCard() {
        click(start(order(1, "CA1501")), R.id.see_off_btn);
        // ShadowLog keeps what d.a writes under this tag. One click gives exactly one record,
        // naming the card and the order and depart types.
        List<ShadowLog.LogItem> records = ShadowLog.getLogsForTag("MotorUELog");
        assertEquals(1, records.size());
        assertTrue(records.get(0).msg.contains("journeyCard"));
        assertTrue(records.get(0).msg.contains("journeyType=1_departType=0"));
    }

    @Test
    public void serviceTypesAndDepartureTimesFollowTheOrderType() {
        Activity train = start(order(2, "G7"));
        Intent intent = click(train, R.id.see_off_btn);
        // Train see-off is type 4 and leaves two hours before the minute-cut start.
        assertEquals(4, intent.getIntExtra("CarpoolServiceType", 0));
        assertEquals(START_MINUTE - 2 * HOUR, intent.getLongExtra("CarpoolJourneyInfoModel.departTime", 0));
        intent = click(train, R.id.reception_btn);
        assertEquals(5, intent.getIntExtra("CarpoolServiceType", 0));
        // Train reception is type 5 and leaves twenty minutes after the minute-cut end. It sends
        // no flight data even though the order has a number.
        assertEquals(END_MINUTE + 20 * MINUTE, intent.getLongExtra("CarpoolJourneyInfoModel.departTime", 0));
        assertFalse(intent.hasExtra("CarpoolJourneyInfoModel.flightInfo"));

        intent = click(start(order(9, null)), R.id.see_off_btn);
        // Unknown type 9 gives service type 3, leaves from the order's end and carries no
        // departure time.
        assertEquals(3, intent.getIntExtra("CarpoolServiceType", 0));
        assertEquals("end9", ((CarpoolPositionInfoModel) intent.getSerializableExtra("CarpoolJourneyInfoModel.departPOI")).placeName);
        assertFalse(intent.hasExtra("CarpoolJourneyInfoModel.departTime"));
    }
}
