/*
 * Shows one chat room whose addresses and event names come from Constants. It first fetches the
 * earlier messages over HTTP and receives them in onSuccess. It then opens a Socket.IO connection
 * to the same host and appends live messages as they arrive. Typed text is emitted on the send
 * event. The history, the live messages and the list view all share the messages list and its
 * adapter.
 */
package com.android.hfxswipetrade.activity

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.android.hfxswipetrade.api.RestClient
import com.android.hfxswipetrade.utils.Constants
import com.android.hfxswipetrade.utils.PrefsManager
import com.google.gson.JsonArray
import com.zallarix.R
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import retrofit2.Call

/**
 * The chat room that Constants names: its previous messages, then live ones over the socket.
 */
class ChatActivity : BaseFragment() {
    private var socket: Socket? = null
    private var historyCall: Call<JsonArray>? = null
    /**
     * Backing list of the adapter; show appends to it and then notifies the adapter.
     */
    private val messages = ArrayList<String>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvTitle).text = Constants.TAG_CHAT_TITLE
        adapter = ArrayAdapter(baseActivity, android.R.layout.simple_list_item_1, messages)
        view.findViewById<ListView>(R.id.lvMessages).adapter = adapter

        historyCall = apiInterface.getMessages(Constants.TAG_GET_PREVIOS_MESSAGE)
        // Passing false means no progress dialog is shown; the answer comes back through
        // onSuccess, where it is matched against historyCall.
        apiManager.makeApiCall(historyCall, false, this)

        // The socket server is the scheme and authority of the history address, with its path and
        // query dropped; RestClient.local then swaps in the "app.server" host when that property
        // is set.
        val host = Uri.parse(Constants.TAG_GET_PREVIOS_MESSAGE)
        socket = IO.socket(RestClient.local(host.scheme + "://" + host.encodedAuthority))
        socket!!.on(Constants.TAG_GET_MESSAGE) { args ->
            val message = args[0] as JSONObject
            // Socket events arrive off the main thread, so the append is posted to the UI thread,
            // which is the only thread that may touch the adapter.
            baseActivity.runOnUiThread { show(message.optString("user"), message.optString("message")) }
        }
        socket!!.connect()

        // The sender name is the stored sign-in email, or "" when none is stored.
        val user = PrefsManager(baseActivity).getData(LoginActivity.EMAILKEY, "")
        val etMessage = view.findViewById<EditText>(R.id.etMessage)
        view.findViewById<View>(R.id.send).setOnClickListener {
            val text = etMessage.text.toString().trim()
            // Text that is empty or only whitespace is not sent.
            if (text.isNotEmpty()) {
                // Takes the room id from the receive event name; for example "get_live_7" becomes
                // "7", and a name without that prefix is used unchanged.
                val chatID = Constants.TAG_GET_MESSAGE.removePrefix("get_live_")
                socket!!.emit(
                    Constants.TAG_SEND_MESSAGE,
                    JSONObject().put("chatID", chatID).put("message", text).put("user", user)
                )
                // Nothing is shown locally; the message appears only if the server sends it back
                // on the receive event.
                etMessage.setText("")
            }
        }
    }

    private fun show(user: String, message: String) {
        messages.add("$user: $message")
        adapter.notifyDataSetChanged()
    }

    override fun onSuccess(call: Call<*>, response: Any) {
        if (call == historyCall) {
            for (item in response as JsonArray) {
                val message = item.asJsonObject
                show(message.get("user").asString, message.get("message").asString)
            }
        }
    }

    override fun onDestroyView() {
        // Listeners are removed before disconnecting so a late event cannot reach an adapter whose
        // view is gone.
        socket?.off()
        socket?.disconnect()
        super.onDestroyView()
    }
}
