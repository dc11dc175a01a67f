package com.talvitia.android.driver;

/**
 * Shows the current page's view and updates the session state afterwards.
 */
class ViewSetupTask implements Runnable {
   
   final PageManager owner;

   ViewSetupTask(PageManager owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      owner.host.getActivity().setContentView(owner.pageCache.getRootView());
      // The view is set before transient entries are flushed.
      owner.host.getSettings().flush();
      if (owner.host.getOrientationTracker().isOrientationChanged()) {
         owner.host.getOrientationTracker().recordOrientation();
         owner.isActive();
      }
      // The flush dropped the transient orientation selector; the next layout reads it.
      owner.host.getOrientationTracker().recordOrientation();
      // Readiness is signalled only when no transition is running.
      if (owner.pageCache.getTransition() == null) {
         owner.host.getNotifier().hide();
      }
   }
}
