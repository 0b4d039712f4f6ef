package common.events.login.agreement

/**
 * 用户在登录页同意协议后发出；与 StudentApplication 等待的是同一个事件。
 */
typealias AgreementAcceptedEvent = app.base.common.event.AgreementConfirmEvent
