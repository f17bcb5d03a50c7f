/*
 * Reports the experiment id and group to the API and enables the experiment locally only if the
 * call succeeds and its response flags success.
 */
package com.zenvivex.mirelia.infrastructure.player

import api.model.Experiment

internal suspend fun PlayerModule.playbackTokenCoroutine(experimentId: String, group: String) {
    val result = apiInterface.markExperimentAccount(
        Experiment(experimentId, group)
    )

    result.onSuccess { response ->
        if (response.success) {
            experimentStore.enableExperiment(experimentId)
        }
    }
}
