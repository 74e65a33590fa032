package com.melvavio.one.modules.operation.event.bean;

import com.melvavio.one.base.bean.ListBean;

/**
 * The events of one related object, as /event/getEvents sends them: {"list": [Event]}.
 */
public class EventBean extends ListBean<Event> {
}
