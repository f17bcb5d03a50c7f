/*
 * Logs the user in with a short code: asks the server for a new challenge, shows its code and
 * polls that challenge until a token arrives or the code's lifetime runs out. requestCode starts
 * one coroutine in the view's lifecycle scope and keeps it in challengeJob; pollChallenge runs
 * inside that coroutine, so cancelling the job stops both the request and the polling. A token is
 * handed to MainActivity.openRoute and this screen is popped. A failed request or an expired code
 * brings the resend button back.
 */
package com.zenvivex.mirelia.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import api.model.UserProfile2
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.LoginCodeFragmentBinding
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.ui.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Login by code: asks the server for a challenge, shows its code to enter on the site, and polls
 * the challenge until the site confirms it or the code expires. The confirmed challenge's token is a
 * site token: it logs the user in through the `siteToken/<token>` route (User.requestSiteUser).
 */
@AndroidEntryPoint
class LoginCodeFragment : Hilt_LoginCodeFragment() {
    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    lateinit var apiInterface: ApiInterface

    private var binding: LoginCodeFragmentBinding? = null
    /**
     * The one running request-and-poll coroutine; replaced on every resend.
     */
    private var challengeJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = LoginCodeFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.resendCodeButton.setOnClickListener { requestCode() }
        // The first code is requested as soon as the view exists.
        requestCode()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any pending request or poll along with the view, since binding is null from here
        // on.
        challengeJob?.cancel()
        binding = null
    }

    private fun requestCode() {
        // Cancelling the previous job first keeps two polls from running at once after a resend.
        challengeJob?.cancel()
        binding?.resendCodeButton?.visibility = View.GONE
        binding?.progressBar?.visibility = View.VISIBLE
        challengeJob = viewLifecycleOwner.lifecycleScope.launch {
            // A failed call, a response with success false and one with no code all end up as
            // null.
            val code = apiInterface.newChallenge(UserProfile2()).getOrNull()?.takeIf { it.success }?.code
            if (code == null) {
                binding?.progressBar?.visibility = View.GONE
                binding?.resendCodeButton?.visibility = View.VISIBLE
                Toast.makeText(requireContext(), R.string.failed_to_request_auth_code, Toast.LENGTH_SHORT).show()
                return@launch
            }
            trackingUtils.trackEventWithType("code_requested", "login_code", 0)
            binding?.codeLabel?.text = code
            binding?.infoLabel?.text = getString(R.string.enter_code_at_format, SITE)
            pollChallenge(code)
        }
    }

    /** Polls every POLL_SECONDS until a token comes back (confirmed) or the code expires. */
    private suspend fun pollChallenge(code: String) {
        // 300 seconds at a 3-second step gives at most 100 polls.
        var secondsLeft = CODE_LIFETIME_SECONDS
        while (secondsLeft > 0) {
            binding?.expirationLabel?.text =
                getString(R.string.code_expires_in) + " %d:%02d".format(secondsLeft / 60, secondsLeft % 60)
            // The wait comes before each check, so the first poll happens 3 seconds after the code
            // appears.
            delay(POLL_SECONDS * 1000L)
            secondsLeft -= POLL_SECONDS
            val info = apiInterface.getChallengeInfo(code).getOrNull()
            val token = info?.token
            // A failed call, success false or an empty token all count as not yet confirmed, and
            // polling goes on.
            if (info != null && info.success && !token.isNullOrEmpty()) {
                trackingUtils.trackEventWithType("code_confirmed", "login_code", 0)
                (activity as? MainActivity)?.openRoute("siteToken/$token", "login_code")
                binding?.progressBar?.visibility = View.GONE
                // Leaves the code screen once the token is handed on; the return ends both the
                // loop and the coroutine.
                parentFragmentManager.popBackStack()
                return
            }
        }
        // Reached only when the countdown hits zero without a token; the countdown text is
        // replaced by the expired message.
        binding?.progressBar?.visibility = View.GONE
        binding?.expirationLabel?.setText(R.string.code_has_expired)
        binding?.resendCodeButton?.visibility = View.VISIBLE
    }

    companion object {
        private const val SITE = "app.example"
        private const val POLL_SECONDS = 3
        private const val CODE_LIFETIME_SECONDS = 300
    }
}
