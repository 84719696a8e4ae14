/*
 * Passes request outcomes from the fragment's Handler back to BaseFragment: errors go to
 * onRequestError, results to onRequestSuccess and status text to onReceivePath, each with the
 * message code n unchanged. Each path first checks that the fragment is still reachable, has a
 * running activity and is not detached, and otherwise drops the callback.
 */
package com.fenvolin.youshop.fragment;

import com.fenvolin.youshop.request.RequestHandler;
import com.fenvolin.youshop.request.ResponseError;

import java.lang.ref.WeakReference;

class BaseFragment$FragmentRequestHandler extends RequestHandler {
    /**
     * Held weakly so a request still in flight does not keep a closed fragment in memory.
     */
    private WeakReference<BaseFragment> fragmentRef;


    public BaseFragment$FragmentRequestHandler(BaseFragment fragment) {
        fragmentRef = new WeakReference<BaseFragment>(fragment);
    }

    /**
     * @see com.fenvolin.youshop.request.RequestHandler#handleError(int,
     * ResponseError)
     */
    @Override
    protected void handleError(int n, ResponseError error) {

        // This check keeps subclass hooks from touching views or getActivity() after the fragment
        // has been torn down or its activity is finishing.
        if (fragmentRef.get() != null
                && fragmentRef.get().getActivity() != null
                && !fragmentRef.get().getActivity().isFinishing()
                        && !fragmentRef.get().isDetached()) {
            fragmentRef.get().onRequestError(n, error);
        }

    }

    /**
     * @see com.fenvolin.youshop.request.RequestHandler#handleResult(int,
     * Object)
     */
    @Override
    protected void handleResult(int n, Object obj) {

        if (fragmentRef.get() != null
                && fragmentRef.get().getActivity() != null
                && !fragmentRef.get().getActivity().isFinishing()
                        && !fragmentRef.get().isDetached()) {
            fragmentRef.get().onRequestSuccess(n, obj);
        }
    }

    @Override
    protected void handleStatusText(int n, String text) {

        if (fragmentRef.get() != null
                && fragmentRef.get().getActivity() != null
                && !fragmentRef.get().getActivity().isFinishing()
                        && !fragmentRef.get().isDetached()) {
            fragmentRef.get().onReceivePath(n, text);
        }
    }
}
