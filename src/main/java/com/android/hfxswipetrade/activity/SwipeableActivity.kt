/*
 * Shows trade items as a swipeable card stack inside a fragment, and handles login, data and
 * logout requests for it. When the view is created it reads the saved credentials and a stored
 * "next_time" stamp, logs in again if that stamp is missing or already past, and then fetches the
 * card data. All three requests report back through onSuccess, which tells them apart by comparing
 * the call with the stored Call fields. A data response fills `list`, and addInitialUi builds
 * `cards` from it, so `cards` and `list` always hold matching items at the same index. Swipes and
 * the delete dialog remove index 0 from both lists together: a right swipe opens a details screen
 * for the head item, and a left swipe only discards it.
 */
package com.android.hfxswipetrade.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.android.hfxswipetrade.adapter.SwipeAdapter
import com.android.hfxswipetrade.api.ResponseListener
import com.android.hfxswipetrade.model.Data
import com.android.hfxswipetrade.model.LoginModel
import com.android.hfxswipetrade.model.MainData.Datum
import com.android.hfxswipetrade.model.MainData.MainDataModel
import com.android.hfxswipetrade.swipecard.FlingCardListener
import com.android.hfxswipetrade.utils.CommonUtils
import com.android.hfxswipetrade.utils.Globals
import com.android.hfxswipetrade.utils.PrefsManager
import com.astritveliu.boom.Boom
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.zallarix.R
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeableMethod

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

import retrofit2.Call

class SwipeableActivity : BaseFragment(), FlingCardListener.ActionDownInterface, View.OnClickListener, CardStackListener, ResponseListener {
    var sharedpreferences: PrefsManager? = null
    /**
     * Card models handed to the adapter; index 0 is treated as the head card and must stay paired
     * with list[0].
     */
    private val cards = ArrayList<Data>()
    /**
     * Set to "y" or "n" by the buttons of the delete dialog.
     */
    var messageReturn1 = ""
    /**
     * Raw items from the data response, kept in the same order as `cards` so list[0] describes the
     * top card.
     */
    var list: MutableList<Datum> = ArrayList()
    var username: String? = null
    var password: String? = null
    /**
     * Kept so onSuccess can match each response to its request by identity.
     */
    private var dataCall: Call<MainDataModel>? = null
    private var loginCall: Call<LoginModel>? = null
    private var logoutCall: Call<LoginModel>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_swipe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Globals.activity = baseActivity

        val token = FirebaseInstanceId.getInstance().token
        sharedpreferences = PrefsManager(baseActivity)

        username = sharedpreferences!!.getData(EMAILKEY, "")
        password = sharedpreferences!!.getData(PASSKEY, "")
        val newDate = sharedpreferences!!.getData("next_time", "")

        // An empty stamp means no login has finished yet, so login runs at once.
        if (newDate != "") {
            // The pattern must match the one used to write "next_time" in onSuccess, or parsing
            // fails.
            val formatter = SimpleDateFormat("yyyy:MM:dd HH:mm")

            try {
                val nextTime = formatter.parse(newDate)
                val c = Calendar.getInstance()

                // Login is repeated only once the current time is after the stored stamp; before
                // that the saved session is reused.
                if (c.time.after(nextTime)) {
                    getLogin(username, password, token)
                }
            } catch (e: ParseException) {
                // If the stamp cannot be parsed, the error is only printed and no login is sent.
                e.printStackTrace()
            }

        } else {
            getLogin(username, password, token)
        }

        lifecycleActivity!!.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setupDrawerToggle()
        requireView().findViewById<ImageView>(R.id.refresh).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.logout).setOnClickListener(this)

        // getData is sent right after getLogin without waiting for the login reply, so it uses
        // whatever token is already stored.
        if (CommonUtils.isOnline(lifecycleActivity!!)) {
            getData()
        } else {
            CommonUtils.getSnackbar(requireView().findViewById(R.id.parent1), "No Network Available")
        }
    }


    /**
     * Avoids repeating the maker when the model already starts with it, ignoring case, e.g. maker
     * "acme" and model "X1" give "Acme X1", while model "acme X1" gives "Acme X1" alone.
     */
    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            return if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }

    /**
     * Uppercases only the first character and leaves the rest unchanged; null or empty input
     * returns "".
     */
    private fun capitalize(s: String?): String {
        if (s == null || s.length == 0) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first).toString() + s.substring(1)
        }
    }

    /**
     * Sends the SDK level as the version code, a fixed app version and the device name; the reply
     * is handled in the loginCall branch of onSuccess.
     */
    fun getLogin(uName: String?, pwrd: String?, token: String?) {
        val sdkVersion = Build.VERSION.SDK_INT
        val verCode = sdkVersion.toString() + ""
        val appVersion = "1.0"

        loginCall = apiInterface!!.login("YOUR_API_KEY", uName, pwrd, token, "Android"
                , deviceName, verCode, appVersion)
        apiManager!!.makeApiCall(loginCall, this)
    }

    override fun onStart() {
        super.onStart()
        // `active` sits in the companion object, so it is shared by every instance and is true
        // only between onStart and onStop.
        active = true
    }

    override fun onStop() {
        super.onStop()
        active = false

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.logout -> getLogout(sharedpreferences!!.getData(EMAILKEY, ""), sharedpreferences!!.getData(PASSKEY, ""))
            R.id.refresh -> if (CommonUtils.isOnline(lifecycleActivity!!)) {
                getData()
            } else {
                CommonUtils.getSnackbar(requireView().findViewById(R.id.parent1), "No Network Available")
            }
            // A click on the like button swipes the top card in code, which fires onCardSwiped
            // like a manual swipe; any exception shows the login-expired message instead.
            R.id.like ->
                if (cards.size != 0)
                    try {
                        requireView().findViewById<CardStackView>(R.id.flingContainer).swipe()
                    } catch (e: Exception) {

                        CommonUtils.getSnackbar(requireView().findViewById(R.id.parent1), resources.getString(R.string.login_expire))
                    }
        }
    }

    /**
     * Acts only when no cards remain: it closes the host activity and starts MainActivity.
     */
    fun showRefresh() {
        if (cards.size == 0) {
            lifecycleActivity!!.finish()
            val intent = Intent(lifecycleActivity,
                    MainActivity::class.java)
            startActivity(intent)
        }
    }

    private fun getLogout(uName: String?, pwrd: String?) {
        // Sends the stored token, or "0" if none is saved; the reply goes to the logoutCall branch
        // of onSuccess.
        logoutCall = apiInterface.logout("YOUR_API_KEY", uName, pwrd, sharedpreferences!!.getData("token", "0"), "Android")
        apiManager.makeApiCall(logoutCall, this)
    }

    /**
     * Builds the stack only when the like button exists in the current view; otherwise the data is
     * ignored.
     */
    fun addInitialUi(myDataList: List<Datum>) {
        if (view?.findViewById<FrameLayout>(R.id.like) != null) {
            requireView().findViewById<FrameLayout>(R.id.like).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.like).setOnClickListener(this)
            Boom(requireView().findViewById(R.id.like))
            cards.clear()
            val cnt = myDataList.size
            for (i in 0 until cnt) {
                val url: String
                if (myDataList[i].uploadimage.contains("left-blank-logo-628")) {
                }
                when {
                    Locale.getDefault().language == "zh" -> url = myDataList[i].comments2.toString()
                    Locale.getDefault().language == "es" -> url = myDataList[i].comments3.toString()
                    Locale.getDefault().language == "ja" -> url = myDataList[i].jpcomment.toString()
                    else -> url = myDataList[i].comments.toString()
                }
                cards.add(Data(url, myDataList[i].selectsymbol, myDataList[i].buy, myDataList[i].time, myDataList[i].orderTypeFront))
            }
            // onSuccess passes `list` itself as myDataList, so reversing both keeps each pair
            // aligned: items A, B, C become cards A', B', C', and both end as C, B, A.
            cards.reverse()
            list.reverse()
            // Stored in the companion so removeBackground can also refresh it.
            myAppAdapter = SwipeAdapter(this, cards)
            // Up to three cards are shown, stacked from the bottom, each one further back shifted
            // by 8 and scaled by 0.95; cards tilt at most 20 degrees, move only left or right, and
            // count as swiped past a 0.3 threshold, by hand or by code.
            val manager = CardStackLayoutManager(lifecycleActivity!!, this)
            manager.setStackFrom(StackFrom.Bottom)
            manager.setVisibleCount(3)
            manager.setTranslationInterval(8f)
            manager.setScaleInterval(0.95f)
            manager.setMaxDegree(20f)
            manager.setDirections(Direction.HORIZONTAL)
            manager.setSwipeThreshold(0.3f)
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)

            if (requireView().findViewById<CardStackView>(R.id.flingContainer) != null) {
                requireView().findViewById<CardStackView>(R.id.flingContainer).layoutManager = manager
                requireView().findViewById<CardStackView>(R.id.flingContainer).adapter = myAppAdapter
            }
            // Only takes effect if the input list was empty.
            showRefresh()
            myAppAdapter?.notifyDataSetChanged()
        }
    }

    fun getData() {

        Log.e("getData", "getData")
        // Sends the stored token, the API key and the credentials; the reply goes to the dataCall
        // branch of onSuccess.
        dataCall = apiInterface.getData(sharedpreferences!!.getData("token", ""), "YOUR_API_KEY", username, password)
        apiManager.makeApiCall(dataCall, this)
    }

    /**
     * The dialog cannot be cancelled, so its only way out is the button, which sends getData
     * again.
     */
    fun retryDialog() {
        val builder: AlertDialog.Builder

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(lifecycleActivity!!, android.R.style.Theme_Material_Dialog_Alert)
        } else {
            builder = AlertDialog.Builder(lifecycleActivity!!)
        }
        builder.setCancelable(false)
        builder.setTitle(resources.getString(R.string.alert))
                .setMessage(resources.getString(R.string.error))
                .setPositiveButton(resources.getString(R.string.Retry)) {
                    dialog, which -> getData() }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
    }

    /**
     * "Yes" drops the head item from both lists and refreshes the adapter; "no" only closes the
     * dialog.
     */
    fun deleteAlert(context: Context?, message: String?): String {

        val dialog = Dialog(context!!)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.delete_card_alert)
        dialog.findViewById<TextView>(androidx.loader.R.id.text).text = message
        val yes = dialog.findViewById<Button>(R.id.yes)
        yes.setOnClickListener {
            messageReturn1 = "y"
            cards.removeAt(0)
            list.removeAt(0)
            myAppAdapter!!.notifyDataSetChanged()
            dialog.dismiss()
        }
        val no = dialog.findViewById<Button>(R.id.no)
        no.setOnClickListener {
            messageReturn1 = "n"
            dialog.dismiss()
            myAppAdapter!!.notifyDataSetChanged()
        }
        dialog.show()

        return messageReturn1
    }

    /**
     * `background` lives in a companion object, so every holder shares one reference and
     * removeBackground hides whichever view was assigned last.
     */
    class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var cardImage: ImageView? = null
        var name: TextView? = null
        var time: TextView? = null

        companion object {
            var background: FrameLayout? = null

        }
    }

    /**
     * Pressing OK logs the user out with the saved credentials.
     */
    fun errorAlert(message: String) {
        AlertDialog.Builder(lifecycleActivity!!)
                .setTitle(resources.getString(R.string.Message))
                .setMessage(message)
                .setPositiveButton(resources.getString(R.string.ok)) { dialog, which ->
                    getLogout(sharedpreferences!!.getData(EMAILKEY, ""), sharedpreferences!!.getData(PASSKEY, ""))
                }.setIcon(android.R.drawable.ic_dialog_alert)
                .show()
    }

    /**
     * The item sent to the details screen is list[0], which matches the card that was just swiped
     * because both lists share one order.
     */
    override fun onCardSwiped(direction: Direction) {

        if (direction == Direction.Right) {
            val intent = Intent(lifecycleActivity, DetailsFormActivity::class.java)
            intent.putExtra("DataModel", list[0])

            // With one card left, "last" is true and the host closes without removing the item;
            // otherwise the head is removed. Example: with three cards, a right swipe leaves two,
            // and showRefresh does nothing.
            if (cards.size == 1) {
                intent.putExtra("last", true)
                startActivity(intent)
                lifecycleActivity!!.finish()
            } else {
                intent.putExtra("last", false)
                startActivity(intent)
                cards.removeAt(0)
                list.removeAt(0)
                myAppAdapter!!.notifyDataSetChanged()

                showRefresh()
            }
        } else if (direction == Direction.Left) {

            // A left swipe only drops the head item and does not call showRefresh.
            cards.removeAt(0)
            list.removeAt(0)
            myAppAdapter!!.notifyDataSetChanged()

        }
    }

    override fun onCardDragging(direction: Direction?, ratio: Float) {

    }

    override fun onActionDownPerform() {

    }

    override fun onCardAppeared(view: View?, position: Int) {

    }

    override fun onCardDisappeared(view: View?, position: Int) {
    }

    override fun onCardRewound() {
    }

    override fun onCardCanceled() {
    }

    /**
     * Each reply is matched to its request by comparing the Call object with the stored fields.
     */
    override fun onSuccess(call: Call<*>, response: Any) {
        super.onSuccess(call, response)
        if (call == dataCall) {
            val model = response as MainDataModel

            // A server error shows the message for the device language: "zh" uses message1, "es"
            // uses message2, and all others use message. OK clears the saved login and returns to
            // LoginActivity.
            if (model.error!!) {
                var message: String?

                if (Locale.getDefault().language == "zh") {
                    message = model.message1
                } else if (Locale.getDefault().language == "es") {
                    message = model.message2
                } else {
                    message = model.message
                }


                val builder: AlertDialog.Builder

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    builder = AlertDialog.Builder(lifecycleActivity!!, android.R.style.Theme_Material_Dialog_Alert)
                } else {
                    builder = AlertDialog.Builder(lifecycleActivity!!)
                }
                builder.setTitle(resources.getString(R.string.alert))
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(resources.getString(R.string.ok)) { dialog, which ->
                            sharedpreferences!!.setData(LOGINKEY, "0")
                            sharedpreferences!!.setData(EMAILKEY, "")
                            sharedpreferences!!.setData(PASSKEY, "")
                            startActivity(Intent(lifecycleActivity, LoginActivity::class.java))
                            lifecycleActivity!!.finish()
                        }

                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show()
            } else {

                val data = model.data!!

                // An empty list offers a retry instead of showing an empty stack.
                if (data.isEmpty()) {
                    retryDialog()
                } else {

                    // The old items are replaced before the cards are rebuilt, and `list` is then
                    // reversed inside addInitialUi.
                    list.clear()
                    list.addAll(model.data!!)

                    if (list.size != 0) {
                        addInitialUi(list)
                    }
                }
            }
        } else if (call == loginCall) {
            val model = response as LoginModel


            try {
                // A failed login only shows a message in the device language; the stored
                // "next_time" is left unchanged, so the next view creation tries again.
                if (model.error!!) {
                    if (Locale.getDefault().language == "zh") {
                        CommonUtils.getSnackbar(requireView().findViewById(R.id.parentMain), model.message1)
                    } else if (Locale.getDefault().language == "es") {
                        CommonUtils.getSnackbar(requireView().findViewById(R.id.parentMain), model.message2)
                    } else {
                        CommonUtils.getSnackbar(requireView().findViewById(R.id.parentMain), model.message)
                    }
                } else if (model.error == false) {

                    try {
                        val formatter1 = SimpleDateFormat("yyyy:MM:dd HH:mm")

                        // Formatting and then parsing cuts the current time down to whole minutes
                        // before adding hours.
                        val newDate = formatter1.parse(formatter1.format(Date()))

                        val c = Calendar.getInstance()
                        c.time = newDate
                        // Example: a login at 14:37:52 with loginCheckAfter 6 stores 20:37 on the
                        // same day as the next re-login time.
                        c.add(Calendar.HOUR, model.loginCheckAfter!!)
                        val newDateTime = formatter1.format(c.time)

                        sharedpreferences!!.setData("calculator", model.showCal!!)
                        sharedpreferences!!.setData("calculator_url", model.calAPI)
                        sharedpreferences!!.setData("next_time", newDateTime)
                        sharedpreferences!!.setData("https://zallarix.com", model.theAssetsURL)

                        // The chat list is stored as a JSON string through Gson.
                        val chats = Gson().toJson(model.allchats)
                        sharedpreferences!!.setData("chat_list", chats)
                    } catch (e: Exception) {
                        CommonUtils.getSnackbar(requireView().findViewById(R.id.parentMain), resources.getString(R.string.login_invalid))
                    }
                } else {
                    CommonUtils.getSnackbar(requireView().findViewById(R.id.parentMain), resources.getString(R.string.login_invalid))
                }
            } catch (e: Throwable) {
                // Any error while reading the reply, including a null field forced by `!!`, shows
                // the invalid-login message.
                CommonUtils.getSnackbar(requireView().findViewById(R.id.parentMain), resources.getString(R.string.login_invalid))
            }
        } else if (call == logoutCall) {
            val model = response as LoginModel
            try {
                CommonUtils.getSnackbar(requireView().findViewById(R.id.parent1), model.message)

                // Clears the saved login, sets "preview" to "1" and returns to LoginActivity; any
                // exception here is swallowed.
                sharedpreferences!!.setData(LOGINKEY, "0")
                sharedpreferences!!.setData(EMAILKEY, "")
                sharedpreferences!!.setData(PASSKEY, "")
                sharedpreferences!!.setData("preview", "1")
                startActivity(Intent(lifecycleActivity, LoginActivity::class.java))
                lifecycleActivity!!.finish()
            } catch (e: Throwable) {

            }

        }
    }

    fun setupDrawerToggle() {
    }

    /**
     * Preference keys and UI state shared by every instance, since they live in the companion
     * object.
     */
    companion object {
        const val MyPREFERENCES = "MyPrefs"
        var LOGINKEY = "loginKey"
        var EMAILKEY = "emailKey"
        var PASSKEY = "passKey"
        var context: Context? = null

        var viewHolder: ViewHolder? = null
        var myAppAdapter: SwipeAdapter? = null
        var active = false
        @JvmStatic
        fun removeBackground() {
            ViewHolder.background!!.visibility = View.GONE
            myAppAdapter!!.notifyDataSetChanged()
        }
    }
}
