/*
 * Receives the service list that ServiceDialog requests each time it is shown, replaces the
 * adapter's entries with it and refreshes the list view.
 */
package ys.mb.com.dialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.entity.ServiceEntity;
import ys.mb.com.network.ReceiveDataWrapper;

class ServiceCallback implements Callback<ReceiveDataWrapper.ServiceResponse> {
    final ServiceDialog dialog;

    ServiceCallback(ServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ServiceResponse> call, Response<ReceiveDataWrapper.ServiceResponse> response) {
        // A reply with no body or no data, or a failed request, changes nothing. The list keeps
        // whatever an earlier show loaded.
        if (response.body() != null && response.body().data != null) {
            List<ServiceEntity> services = response.body().data.kefu;
            dialog.adapter.clearServices();
            dialog.adapter.notifyDataSetChanged();
            dialog.adapter.addServices(services);
            dialog.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ServiceResponse> call, Throwable t) {

    }
}
