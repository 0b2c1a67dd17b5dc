/*
 * Stand-in for the Mapzen OSRM client (no served version throws the JSONException the code
 * catches). Built from the routing server's JSON: route_geometry is a list of [lat, lon] points,
 * route_instructions a list of [text, distance in metres, index of its point], route_summary holds
 * total_distance in metres.
 */
package com.mapzen.osrm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Route {
    private static final double METERS_PER_MILE = 1609.344;

    private final JSONObject mJson;
    private final ArrayList<double[]> mGeometry = new ArrayList<>();
    private final List<Instruction> mSeen = new ArrayList<>();
    private List<Instruction> mInstructions;

    public Route(String json) throws JSONException {
        mJson = new JSONObject(json);
        JSONArray geometry = mJson.getJSONArray("route_geometry");
        for (int i = 0; i < geometry.length(); i++) {
            JSONArray point = geometry.getJSONArray(i);
            mGeometry.add(new double[]{point.getDouble(0), point.getDouble(1)});
        }
    }

    public ArrayList<double[]> getGeometry() {
        return mGeometry;
    }

    public List<Instruction> getRouteInstructions() throws JSONException {
        if (mInstructions == null) {
            List<Instruction> instructions = new ArrayList<>();
            JSONArray array = mJson.getJSONArray("route_instructions");
            for (int i = 0; i < array.length(); i++) {
                JSONArray item = array.getJSONArray(i);
                int index = item.getInt(2);
                instructions.add(new Instruction(item.getString(0), item.getInt(1), index, mGeometry.get(index)));
            }
            mInstructions = instructions;
        }
        return mInstructions;
    }

    public void addSeenInstruction(Instruction instruction) {
        if (!mSeen.contains(instruction)) {
            mSeen.add(instruction);
        }
    }

    public List<Instruction> getSeenInstructions() {
        return mSeen;
    }

    /** Miles still to go: the lengths of the instructions not yet seen. */
    public double getRemainingDistanceToDestination() throws JSONException {
        int meters = 0;
        for (Instruction instruction : getRouteInstructions()) {
            if (!mSeen.contains(instruction)) {
                meters += instruction.getDistance();
            }
        }
        return meters / METERS_PER_MILE;
    }
}
