/*
 * Receives the outcome of a Facebook share started from ProfessionalReviewsActivity; only a
 * successful share calls back into the activity, through httpAddShare.
 */
package net.lannevio.copymaster.group_news.news;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.jetbrains.annotations.NotNull;

class ProfessionalReviewsShareCallback implements FacebookCallback<Sharer.Result> {
    final ProfessionalReviewsActivity activity;

    ProfessionalReviewsShareCallback(ProfessionalReviewsActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onSuccess(Sharer.Result result) {
            activity.httpAddShare("2");
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(@NotNull FacebookException e) {

        }
    }
