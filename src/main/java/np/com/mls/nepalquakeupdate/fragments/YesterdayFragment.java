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
import np.com.mls.nepalquakeupdate.utility.Keys;
import np.com.mls.nepalquakeupdate.utility.MyFunctions;
import np.com.mls.nepalquakeupdate.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows yesterday's quake list. It fetches from the network on a fresh create and restores a
 * saved list that holds quakes when the fragment is recreated.
 */
public class YesterdayFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    //The volley request objects
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    private TextView textVolleyError;

    //Other Variables
    private ProgressDialog pDialog;
    private MyFunctions myFunction;

    private String mParam1;
    private String mParam2;

    //The RecyclerView
    private RecyclerView recyclerView;
    private YesterdayAdapter yesterdayAdapter;
    private ArrayList<TodayList> lists = new ArrayList<TodayList>();
    private static final String STATE_LIST = "state_list";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment YesterdayFragment.
     */
    public static YesterdayFragment newInstance(String param1, String param2) {
        YesterdayFragment fragment = new YesterdayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The platform recreates fragments through this no-arg constructor, so per-instance helpers
     * are set up here and arguments arrive only through the bundle from newInstance.
     */
    public YesterdayFragment() {
        // Required empty public constructor
        myFunction = new MyFunctions();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // The list is saved so recreation can skip the network call. This requires TodayList to be
        // Parcelable.
        savedInstanceState.putParcelableArrayList(STATE_LIST, lists);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built by newInstance. Otherwise mParam1 and
        // mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        //Initialize the VolleySingleton
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_yesterday, container, false);

        //Initialize the ErrorTextView
        textVolleyError = (TextView)rootView.findViewById(R.id.textVolleyError);
        //Initialize the RecyclerView
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listyesterday);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        //Set the Layout Manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //Initialize the Adapter and set it to RecyclerView
        yesterdayAdapter = new YesterdayAdapter(getActivity());
        recyclerView.setAdapter(yesterdayAdapter);
        // A saved state is non-null only on recreation, and onSaveInstanceState always stored the
        // list under STATE_LIST. A saved empty list (no answer had arrived) fetches again.
        if(savedInstanceState != null && !savedInstanceState.getParcelableArrayList(STATE_LIST).isEmpty()){
            lists = savedInstanceState.getParcelableArrayList(STATE_LIST);
            yesterdayAdapter.setLists(lists);
        }else{
            sendJsonRequest();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An answer that arrived after the fragment is gone would find no activity for its toast.
        requestQueue.cancelAll(this);
    }

    /**
     * The 10000 ms timeout applies per attempt. With Volley's default single retry and backoff of
     * 1, a failing call waits 10 s, then 20 s, before the error listener runs.
     */
    private void sendJsonRequest(){
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, Keys.nepalquake.URL_NEPALQUAKE_YESTERDAY, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // This matches only the exact compact text JSONObject.toString produces. Any extra
                // key or field makes it miss. Parsing still runs either way and yields an empty
                // list here.
                if(response.toString().equals("{\"yesterday\":[]}")){
                    Toast.makeText(getActivity(), "No record found on Yesterday.", Toast.LENGTH_LONG).show();
                    textVolleyError.setVisibility(View.VISIBLE);
                    textVolleyError.setText("No record found on Yesterday.");
                } else {
                    // Hides a message left by an earlier empty or failed load.
                    textVolleyError.setVisibility(View.GONE);
                }
                //Calling method parseJSONResponse to parse the json response
                lists = parseJSONResponse(response);
                //Giving the data to recyclerview adapter.
                yesterdayAdapter.setLists(lists);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This is null for error types MyFunctions does not map, and the TextView then
                // shows empty text.
                String volleyerror = myFunction.handleVolleyError(error);
                textVolleyError.setVisibility(View.VISIBLE);
                textVolleyError.setText(volleyerror);
            }
        });

        //Setting the timeout and retry policy
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adding request to the queue
        request.setTag(this);
        requestQueue.add(request);

    }
    /**
     * Never returns null. A null or key-less response, a missing "yesterday" tag, or a
     * JSONException all give an empty or partial list. Entries parsed before the exception are
     * kept.
     */
    public ArrayList<TodayList> parseJSONResponse(JSONObject response) {
        ArrayList<TodayList> listData = new ArrayList<>();
        // length() counts top-level keys, so {} is skipped.
        if (response != null && response.length() > 0) {
            try {
                if(response.has(Keys.nepalquake.TAG_YESTERDAY)) {
                    JSONArray arrayData = response.getJSONArray(Keys.nepalquake.TAG_YESTERDAY);
                    for (int i = 0; i < arrayData.length(); i++) {
                        JSONObject currentobj = arrayData.getJSONObject(i);
                        // getString throws if an entry lacks any of the four keys. That ends the
                        // loop at that entry.
                        String name = currentobj.getString(Keys.nepalquake.KEY_EPICENTER);
                        String magnitude = currentobj.getString(Keys.nepalquake.KEY_MAGNITUDE);
                        String eqdt = currentobj.getString(Keys.nepalquake.KEY_EQDT);
                        String latlon = currentobj.getString(Keys.nepalquake.KEY_LATLON);
                        // Yesterday rows reuse the TodayList model.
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
