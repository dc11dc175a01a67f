package com.talvitia.android.driver;

/**
 * The subscriber is fixed at construction. The id and data fields are assigned later.
 */
class PendingRequest
{
  final SmsSubscriber subscriber;
  String id;
  RequestData data;

  PendingRequest(SmsSubscriber paramSmsSubscriber)
  {
    this.subscriber = paramSmsSubscriber;
  }
}
