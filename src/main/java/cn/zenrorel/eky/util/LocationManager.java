package cn.zenrorel.eky.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

import java.util.List;
import java.util.Locale;

/**
 * The device location for the punch clock and the address forms: fixes of the GPS and network
 * providers, with the address looked up by the platform geocoder, handed to one listener as a
 * BDLocation. Without the location permission no fix is reported.
 */
public class LocationManager implements LocationListener {

    public interface OnLocationResultListener {
        void onLocationResult(BDLocation location);
    }

    private static LocationManager _instance;

    private final Context _context;
    private final android.location.LocationManager _system;
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());
    private OnLocationResultListener _listener;
    private BDLocation _location;
    private int _fixSerial;
    private int _appliedSerial;

    private LocationManager(Context context) {
        _context = context;
        _system = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManager getInstance(Context context) {
        if (_instance == null) {
            _instance = new LocationManager(context.getApplicationContext());
        }
        return _instance;
    }

    /**
     * Starts the updates for listener, which replaces any earlier one. The last known fix, if
     * any, is reported too. Results arrive on the main thread.
     */
    public void start(OnLocationResultListener listener) {
        _listener = listener;
        try {
            for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER,
                    android.location.LocationManager.NETWORK_PROVIDER}) {
                if (_system.isProviderEnabled(provider)) {
                    Location last = _system.getLastKnownLocation(provider);
                    if (last != null) {
                        onLocationChanged(last);
                    }
                    _system.requestLocationUpdates(provider, 5000, 10, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        _listener = null;
        _system.removeUpdates(this);
    }

    /**
     * The latest fix, or null before the first one.
     */
    public BDLocation getLocation() {
        return _location;
    }

    @Override
    public void onLocationChanged(final Location fix) {
        // The geocoder may go to the network, so the address is looked up off the main thread.
        final int serial = ++_fixSerial;
        new Thread(() -> {
            BDLocation location = new BDLocation();
            location.setLatitude(fix.getLatitude());
            location.setLongitude(fix.getLongitude());
            location.setNetworkLocationType(fix.getProvider());
            if (Geocoder.isPresent()) {
                try {
                    List<Address> addresses = new Geocoder(_context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        location.setProvince(address.getAdminArea());
                        location.setCity(address.getLocality());
                        location.setDistrict(address.getSubLocality());
                        location.setAddrStr(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            _mainHandler.post(() -> {
                if (serial < _appliedSerial) {
                    return;
                }
                _appliedSerial = serial;
                _location = location;
                if (_listener != null) {
                    _listener.onLocationResult(location);
                }
            });
        }).start();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
