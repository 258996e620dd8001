/*
 * Turns the parsed station items into list rows that show each item's title in a station_item
 * layout.
 */
package android.designer.com.coolradio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class StationsListAdapter extends ArrayAdapter<StationListXmlParser.Item> {

    private final List<StationListXmlParser.Item> stations;
    private final Context context;

    public StationsListAdapter(Context context, List<StationListXmlParser.Item> stations) {

        super(context, R.layout.station_item, stations);
        this.stations = stations;
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call rather than reusing convertView, and its text comes
        // from the stations list passed to the constructor.
        View item = inflater.inflate(R.layout.station_item, parent, false);

        TextView stationName = item.findViewById(R.id.stationNameText);
        stationName.setText(stations.get(position).title);

        return item;
    }

}
