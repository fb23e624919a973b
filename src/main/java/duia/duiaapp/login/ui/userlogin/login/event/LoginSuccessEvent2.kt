package duia.duiaapp.login.ui.userlogin.login.event

/** Posted by the login screens once a login succeeded. */
class LoginSuccessEvent2
