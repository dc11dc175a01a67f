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
      owner.host.getActivity().setContentView(owner.pageCache.getView());
      // The view is set before transient entries are flushed.
      owner.pageCache.flush();
      if (owner.host.getSessionTimer().isExpired()) {
         owner.host.getSessionTimer().reset();
         owner.isActive();
      }
      // Readiness is signalled only when no page is current.
      if (owner.pageCache.getCurrent() == null) {
         owner.host.getNotifier().notifyReady();
      }
   }
}
