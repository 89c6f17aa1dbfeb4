"""The older screens on ChejtAPI (package ui): the VIN match, a model's market, a vehicle's summary and photos,
reports, an owner's page and sending a message. Their offers, favourites, dealer pages and message threads are the
buying area's handlers (api_buy), their logins and registrations the accounts' (api_accounts)."""
from server import S, on, find, next_id, Fail
from api_market import market, row
from api_buy import me, vehicle, now, post_message, seller


@on('get', 'library', 'vin')
def vin_match(p, req):
    """The trims whose VIN prefix (the first 8 characters) the string starts with, with their model and brand
    (and the price in 万: SearchVinActivity and SalesVinSearchActivity show "<msrp>万")."""
    out = []
    for t in S['trims']:
        if str(p.get('string', '')).upper()[:8] == t['vin']:
            m = find('models', mid=t['mid'])
            out.append(dict(t, bid=m['bid'], brand_chs=find('brands', bid=m['bid'])['brand_chs'],
                            model_chs=m['model_chs'], class_chs=m['class_chs'], style_chs=m['style_chs'],
                            msrp='%g' % (int(t['msrp']) / 10000.0)))   # in 万, as the VIN lists show it
    return out


@on('get', 'listing', 'market')
def market_listing(p, req):
    """ChejtAPI's market (by mid, bid, district, price): the rows carry sourceid, the seller's type
    (50 a person, else a dealer)."""
    return [dict(r, sourceid=int(r['typeid'])) for r in market(p)]


@on('get', 'vehicle', 'summary')
def summary(p, req):
    """The vehicle, with the seller in oid (as the newer summary answers it in uid): CarDetailActivity's chat."""
    v = vehicle(p.get('vid'))
    return dict(row(v), oid=seller(v))


@on('get', 'vehicle', 'photo')
def photos(p, req):
    v = vehicle(p.get('vid'))
    return [dict(ph, vid=v['vid']) for ph in v.get('photos', [])]


@on('put', 'vehicle', None, 'report')
def report(p, req):
    user, v = me(p), vehicle(p.get('vid'))
    if not str(p.get('comment', '')).strip():
        raise Fail('请输入举报原因')
    S['reports'].append({'reportid': next_id('reports', 'reportid'), 'vid': v['vid'], 'oid': user['oid'],
                         'comment': p['comment'], 'time': now()})


@on('get', 'social', 'owner')
def owner(p, req):
    """A person's page (ooid): name, phone, e-mail and the vehicles the person has published."""
    me(p)
    u = find('users', oid=p.get('ooid', ''))
    if u is None:
        raise Fail('没有这个用户')
    return {'oid': u['oid'], 'fullname': u.get('fullname') or u['username'], 'phone': u.get('phone', ''),
            'email': u.get('email', ''),
            'vehicles': [row(v) for v in S['vehicles'] if v.get('oid') == u['oid'] and v.get('public') == '1']}


@on('put', 'social', None, 'send')
def send(p, req):
    """ChejtAPI's message: to ooid, the text in message."""
    return post_message(dict(p, ouid=p.get('ooid', ''), text=p.get('message', '')), req)
