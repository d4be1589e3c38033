/*
 * Dialog that lists service entries. onInit sets up the list view with a ServiceAdapter. Each show
 * requests the entries from the server, and ServiceCallback fills the adapter. Tapping an entry
 * opens its link in BrowserActivity and closes the dialog. The adapter's list is the only shared
 * state: the callback writes it and the row views read it.
 */
package ys.mb.com.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import ys.mb.com.activity.BrowserActivity;
import ys.mb.com.common.CommonUtils;
import ys.mb.com.common.ViewHolderUtils;
import ys.mb.com.entity.ServiceEntity;
import app.fenvevik.R;
import ys.mb.com.network.ReceiveDataWrapper;
import ys.mb.com.network.RestClient;
import ys.mb.com.network.URLS;

public class ServiceDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    public ServiceDialog(Context context) {
        super(context, R.style.translucent_dialog);
    }

    public ServiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private ListView listView;

    /**
     * Runs from BaseDialog's constructor, so listView and adapter exist before any show.
     */
    @Override
    public void onInit(Context context) {
        super.onInit(context);
        listView = findView(R.id.listSerVice);
        adapter = new ServiceAdapter();
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        listView.setDivider(new ColorDrawable(getContext().getResources().getColor(R.color.grey_f7)));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onShow(Context context) {
        super.onShow(context);
        // Requests entries with arguments 0 and 8 on every show. The reply arrives asynchronously,
        // after the dialog is already visible.
        Call<ReceiveDataWrapper.ServiceResponse> call = RestClient.api().clientList(0, 8);
        call.enqueue(new ServiceCallback(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_client_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry's link is appended to URLS.Base_URL to form the address that BrowserActivity
        // opens.
        BrowserActivity.entryActivity(getContext(),
                "", URLS.Base_URL + adapter.getService(position).getLink());
        this.dismiss();
    }

    /**
     * Assigned in onInit. It has no initializer, so the value set during the superclass
     * constructor is kept.
     */
    ServiceAdapter adapter;

    class ServiceAdapter extends BaseAdapter {
        private List<ServiceEntity> services = new ArrayList<>();

        @Override
        public int getCount() {
            return services.size();
        }

        @Override
        public Object getItem(int position) {
            return getService(position);
        }

        public ServiceEntity getService(int position) {
            return services.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses the row position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates item_service only otherwise.
            // ViewHolderUtils.get finds the child views by id.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_service, null);
            }

            ImageView imgvHead = ViewHolderUtils.get(view, R.id.imgvHead);
            TextView txtvName = ViewHolderUtils.get(view, R.id.txtvName);
            txtvName.setText(services.get(position).getName());
            // Glide loads the head image asynchronously from the address returned by
            // CommonUtils.getFullImageUrl.
            com.bumptech.glide.Glide.with(getContext()).fromUri()
                    .load(Uri.parse(CommonUtils.getFullImageUrl(services.get(position).getHead_img())))
                    .into(imgvHead);

            return view;
        }

        /**
         * Appends to the current entries. ServiceCallback calls clearServices first and
         * notifyDataSetChanged afterwards.
         */
        public void addServices(List<ServiceEntity> list) {
            this.services.addAll(list);
        }

        public void clearServices() {
            this.services.clear();
        }
    }
}
