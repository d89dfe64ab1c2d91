/*
 * Shows the current year's quakes in a list, loaded as JSON over Volley from a year feed. A fetch
 * puts up a modal progress dialog, and both the response listener and the error listener take it
 * down. onDestroy also closes the dialog after cancelling the fragment's tagged requests. Parsed
 * items replace the lists field, which onSaveInstanceState stores so that a rebuilt view shows
 * them without fetching again, unless the saved list was empty.
 */
package np.com.mls.nepalquakeupdate.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import np.com.mls.nepalquakeupdate.R;
import np.com.mls.nepalquakeupdate.adapters.YesterdayAdapter;
import np.com.mls.nepalquakeupdate.lists.TodayList;
import np.com.mls.nepalquakeupdate.utility.DividerItemDecoration;
import np.com.mls.nepalquakeupdate.utility.MyFunctions;
import np.com.mls.nepalquakeupdate.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ThisYearFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ThisYearFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Key shared by onSaveInstanceState and onCreateView for the saved quake list.
     */
    private static final String STATE_LIST = "state_list";

    private String mParam1;
    private String mParam2;

    /**
     * Empty until an answer arrives; an empty saved list makes the rebuilt view fetch again.
     */
    private ArrayList<TodayList> lists = new ArrayList<TodayList>();

    private RecyclerView recyclerView;
    private YesterdayAdapter yesterdayAdapter;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    /**
     * Set each time sendJsonRequest runs and null before the first fetch, which is why onDestroy
     * checks it.
     */
    private ProgressDialog pDialog;

    private MyFunctions myFunction = new MyFunctions();
    private TextView textVolleyError;

    public ThisYearFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ThisYearFragment.
     */
    public static ThisYearFragment newInstance(String param1, String param2) {
        ThisYearFragment fragment = new ThisYearFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list written here is what onCreateView reads back on re-creation.
        outState.putParcelableArrayList(STATE_LIST,lists);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The request queue must be in place before onCreateView, which may start a fetch at once.
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_this_year, container, false);

        textVolleyError = (TextView) view.findViewById(R.id.textVolleyError);

        recyclerView = (RecyclerView) view.findViewById(R.id.listthisyr);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        yesterdayAdapter = new YesterdayAdapter(getActivity());
        recyclerView.setAdapter(yesterdayAdapter);

        // On re-creation a saved list that holds quakes is shown and no request or dialog is
        // started. A fresh creation, or a saved empty list (no answer had arrived), fetches.
        if(savedInstanceState!=null && !savedInstanceState.getParcelableArrayList(STATE_LIST).isEmpty()) {
            lists = savedInstanceState.getParcelableArrayList(STATE_LIST);
            yesterdayAdapter.setLists(lists);
        } else {
            sendJsonRequest();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An answer that arrived after the fragment is gone would find no activity for its toast.
        requestQueue.cancelAll(this);
        // The cancelled listeners no longer dismiss the dialog, so it is closed here.
        if(pDialog != null) {
            pDialog.dismiss();
        }
    }

    private void sendJsonRequest() {

        // Indeterminate dialog with an empty title; setCancelable(false) below stops the back key
        // from closing it, so it stays until a listener or onDestroy dismisses it.
        pDialog = ProgressDialog.show(getActivity(), "", "Loading...", true);
        pDialog.setCancelable(false);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "http://quakefeed.example/nepalquake/thisyr.php", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Toast only for an answer whose text is exactly an object with an empty thisyr
                // array; the list is still replaced, here by an empty one.
                if(response.toString().equals("{\"thisyr\":[]}")) {
                    Toast.makeText(getActivity(), "No record found on this year.", Toast.LENGTH_LONG).show();
                }
                textVolleyError.setVisibility(View.GONE);
                lists = parseJSONResponse(response);
                yesterdayAdapter.setLists(lists);
                // Dismissed after the adapter is updated, so the dialog covers the list until its
                // rows are set.
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error message goes into textVolleyError; rows already in the adapter are
                // left as they were.
                String volleyerror = myFunction.handleVolleyError(error);
                textVolleyError.setVisibility(View.VISIBLE);
                textVolleyError.setText(volleyerror);
                pDialog.dismiss();
            }
        });
        // The first attempt times out after 10000 ms; the retry count and backoff multiplier are
        // Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroy's cancelAll(this) drop this request if the fragment goes away
        // first.
        request.setTag(this);
        requestQueue.add(request);
    }

    public ArrayList<TodayList> parseJSONResponse(JSONObject response) {
        ArrayList<TodayList> listData = new ArrayList<>();

        // An answer that is null, empty or lacks a thisyr key gives an empty list without reaching
        // the catch.
        if (response != null && response.length() > 0) {
            try {
                if(response.has("thisyr")) {
                    JSONArray arrayData = response.getJSONArray("thisyr");
                    for (int i = 0; i < arrayData.length(); i++) {
                        JSONObject currentobj = arrayData.getJSONObject(i);
                        // A missing field throws JSONException and ends the loop, but the quakes
                        // built before it are still returned. For example, two out of five are
                        // returned if the third entry lacks eqdt.
                        String name = currentobj.getString("epicenter");
                        String magnitude = currentobj.getString("magnitude");
                        String eqdt = currentobj.getString("eqdt");
                        String latlon = currentobj.getString("latlon");
                        TodayList quake = new TodayList();
                        quake.setPlace(name);
                        quake.setMagnitude(magnitude);
                        quake.setDatetime(eqdt);
                        quake.setLatlong(latlon);
                        listData.add(quake);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return listData;
    }
}
